package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Query to get the current Device Type Identification (DTI) VID (VEND_ID),
 * the USB vendor ID.
 * 
 * The message type is 0x0e20 (3616).
 */
public class DeviceIdentificationVIDQuery extends OBPQueryImpl
{
	/**
	 * Constructs a DeviceIdentificationVIDQuery (OBP msg 0x0e20).
	 */
	public DeviceIdentificationVIDQuery()
	{
		super(0x0e20);
		hints.add(new OBPControlHint());
	}

	/**
	 * Gets the VID (USB vendor ID) currently set in device, which may differ
	 * from the original VID set at the factory if overridden by the user.
	 * 
	 * @throws ProtocolException if device returned invalid response.
	 */
	public short getVID(TransferHelper transferHelper) throws ProtocolException
	{
		final byte[] result = queryDevice(transferHelper);

		// A null reply, or fewer than two bytes, throws instead of returning a made-up VID.
		if (null != result
				&& result.length >= 2)
		{
			// The reply is read low byte first, so 0x57 0x24 gives 0x2457. Values above 0x7FFF
			// come back negative; extra bytes are ignored.
			final ByteBuffer vidBuffer = ByteBuffer.wrap(result).order(ByteOrder.LITTLE_ENDIAN);
			return vidBuffer.getShort();
		}
		else
			throw new ProtocolException("Failed to get VID from device");
    }
}
