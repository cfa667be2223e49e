/*
 * Sends control-hinted message 0x1010C3 through queryDevice and decodes the reply into a
 * ReferenceConstraints with minimum and maximum values in volts and in DAC counts.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.data.ReferenceConstraints;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AnalogAutonullingSpectrumUpdateQuery extends OBPQueryImpl {

    public AnalogAutonullingSpectrumUpdateQuery() {
        super(0x1010C3);
        hints.add(new OBPControlHint());
    }

    /**
     * @param transferHelper
     * @return new ReferenceConstraints with all the values initialized
     * @throws ProtocolException if serial communication failed
     */
    public ReferenceConstraints getReferenceConstraints(TransferHelper transferHelper) throws ProtocolException {
        byte[] result = queryDevice(transferHelper);

        // A null reply, or one shorter than 16 bytes (two floats plus two ints), raises
        // ProtocolException. Bytes after the sixteenth are ignored.
        if (null != result && result.length >= 16) {
        	// The fields are read little-endian, in this order: minimum volts, maximum volts,
        	// minimum DAC count, maximum DAC count. Each read moves the buffer position on by four
        	// bytes.
        	ByteBuffer byteBuffer = ByteBuffer.wrap(result).order(ByteOrder.LITTLE_ENDIAN);
        	float minReferenceValueVolts = byteBuffer.getFloat();
        	float maxReferenceValueVolts = byteBuffer.getFloat();
        	int minReferenceValueDAC = byteBuffer.getInt();
        	int maxReferenceValueDAC = byteBuffer.getInt();
        	
            return new ReferenceConstraints(minReferenceValueVolts, maxReferenceValueVolts, minReferenceValueDAC, maxReferenceValueDAC);
        } else {
            throw new ProtocolException("Failed to get reference constraints setting from device");
        }
    }

}
