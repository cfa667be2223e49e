package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Query to get the current Device Type Identification (DTI) PID (PROD_ID),
 * the USB product ID.
 * 
 * The message type is 0x0e21 (3617).
 */
public class DeviceIdentificationPIDQuery extends OBPQueryImpl
{
	/**
	 * Constructs a DeviceIdentificationPIDQuery (OBP msg 0x0e21).
	 */
	public DeviceIdentificationPIDQuery()
	{
		super(0x0e21);
		hints.add(new OBPControlHint());
	}

    /**
     * Gets the PID (USB product ID) currently set in device, which may differ
     * from the original PID set at the factory if overridden by the user.
     *
     * @throws ProtocolException if device returned invalid response.
     */
    public short getPID(TransferHelper transferHelper) throws ProtocolException {

        final byte[] result = queryDevice(transferHelper);

        // A missing reply, or one too short for a 16-bit value, is reported as a ProtocolException
        // rather than a zero PID.
        if (null != result
                && result.length >= 2) {

            // Little-endian order: reply bytes 0x01 0x10 give 0x1001. Bytes past the first two are
            // ignored, and PIDs above 0x7FFF read as negative shorts.
            final ByteBuffer pidBuffer = ByteBuffer.wrap(result).order(ByteOrder.LITTLE_ENDIAN);
            return pidBuffer.getShort();
        } else {
            throw new ProtocolException("Failed to get PID from device");
        }
    }
}
