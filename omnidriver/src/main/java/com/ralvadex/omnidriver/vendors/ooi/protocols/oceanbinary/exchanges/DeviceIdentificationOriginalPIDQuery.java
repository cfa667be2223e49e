package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Query for getting the current Device Type Identification (DTI) PID, the USB product
 * ID in the original hardware if it had been changed by the user after manufacturing.
 * See also {@link DeviceIdentificationOriginalVIDQuery}.
 */
public class DeviceIdentificationOriginalPIDQuery extends OBPQueryImpl
{
	/**
	 * Construct a DeviceIdentificationOriginalPIDQuery (OBP msg 0x0e01).
	 */
	public DeviceIdentificationOriginalPIDQuery()
	{
		super( 0x0e01 );
		hints.add( new OBPControlHint() );
	}

	/**
	 * Get the original PID (USB product ID set at the factory) in device.
	 * 
	 * @throws ProtocolException if device returned invalid response.
	 */
	public short getOriginalPID( TransferHelper transferHelper ) throws ProtocolException
	{
		final byte[] result = queryDevice( transferHelper );

		if ( null != result && result.length >= 2 )
		{
			// The reply is read low byte first, so bytes 0x34 0x12 give 0x1234; reading big-endian
			// would swap them to 0x3412.
			final ByteBuffer originalPIDBuffer = ByteBuffer.wrap( result ).order( ByteOrder.LITTLE_ENDIAN );
			// Only the first two bytes are used. Since short is signed, PIDs above 0x7FFF come
			// back negative; mask with 0xFFFF to get the unsigned ID.
			return originalPIDBuffer.getShort();
		}
		else
			throw new ProtocolException( "Failed to get gain original PID from device" );
    }
}
