/*
 * Asks the device for the autonulling offset limits and decodes the reply into an
 * OffsetConstraints. The inherited queryDevice does the exchange, and this class only parses the
 * bytes it returns.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.data.OffsetConstraints;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AnalogAutonullingOffsetConstraintsQuery extends OBPQueryImpl {

    public AnalogAutonullingOffsetConstraintsQuery() {
        super(0x1010C2);
        hints.add(new OBPControlHint());
    }

    /**
     * @param transferHelper
     * @return new OffsetConstraints with all the values initialized
     * @throws ProtocolException if serial communication failed
     */
    public OffsetConstraints getOffsetConstraints(TransferHelper transferHelper) throws ProtocolException {
        byte[] result = queryDevice(transferHelper);

        // A null reply, or one shorter than 16 bytes (two floats plus two ints), raises
        // ProtocolException. Bytes after the sixteenth are ignored.
        if (null != result && result.length >= 16) {
        	// The fields are read little-endian, in this order: minimum volts, maximum volts,
        	// minimum DAC count, maximum DAC count. Each read moves the buffer position on by four
        	// bytes.
        	ByteBuffer byteBuffer = ByteBuffer.wrap(result).order(ByteOrder.LITTLE_ENDIAN);
        	float minOffsetValueVolts = byteBuffer.getFloat();
        	float maxOffsetValueVolts = byteBuffer.getFloat();
        	int minOffsetValueDAC = byteBuffer.getInt();
        	int maxOffsetValueDAC = byteBuffer.getInt();
        	
            return new OffsetConstraints(minOffsetValueVolts, maxOffsetValueVolts, minOffsetValueDAC, maxOffsetValueDAC);
        } else {
            throw new ProtocolException("Failed to get offset constraints setting from device");
        }
    }

}
