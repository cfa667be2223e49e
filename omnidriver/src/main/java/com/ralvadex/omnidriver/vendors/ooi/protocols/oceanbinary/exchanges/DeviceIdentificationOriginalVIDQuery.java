package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Query for getting the current Device Type Identification (DTI) VID, the USB vendor
 * ID in the original hardware if it had been changed by the user after manufacturing.
 * See also {@link DeviceIdentificationOriginalPIDQuery}.
 */
public class DeviceIdentificationOriginalVIDQuery extends OBPQueryImpl
{
	/**
	 * Construct a DeviceIdentificationOriginalVIDQuery (OBP msg 0x0e00).
	 */
	public DeviceIdentificationOriginalVIDQuery()
	{
		super( 0x0e00 );
		hints.add( new OBPControlHint() );
	}

	/**
	 * Get the original VID (USB vendor ID set at the factory) in device.
	 * 
	 * @throws ProtocolException if device returned invalid response.
	 */
	public short getOriginalVID( TransferHelper transferHelper ) throws ProtocolException
	{
		final byte[] result = queryDevice( transferHelper );

		// A null reply, or one shorter than two bytes, cannot hold a VID and raises
		// ProtocolException instead of returning a default.
		if ( null != result && result.length >= 2 )
		{
			// Bytes are taken low byte first, so 0x34 0x12 gives 0x1234. Values above 0x7FFF come
			// back negative because short is signed; any extra bytes are ignored.
			final ByteBuffer originalVIDBuffer = ByteBuffer.wrap( result ).order( ByteOrder.LITTLE_ENDIAN );
			return originalVIDBuffer.getShort();
		}
		else
			throw new ProtocolException( "Failed to get gain original VID from device" );
    }
}
