/*
 * Reads the autonulling offset DAC count back through queryDevice and decodes the first four reply
 * bytes as a little-endian int.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AnalogAutonullingOffsetCountQuery extends OBPQueryImpl {

    public AnalogAutonullingOffsetCountQuery() {
        super(0x1010C0);
        hints.add(new OBPControlHint());
    }

    /**
     * @param transferHelper
     * @return the offset DAC count currently set in the device
     * @throws ProtocolException if serial communication failed
     */
    public int getOffsetCount(TransferHelper transferHelper) throws ProtocolException {
        byte[] result = queryDevice(transferHelper);

        // A null reply, or one shorter than four bytes, raises ProtocolException. Bytes after the
        // fourth are ignored.
        if (null != result && result.length >= 4) {
            // For example, reply bytes 2C 01 00 00 decode to 0x12C, which is 300. A top byte of
            // 0x80 or more gives a negative int.
            ByteBuffer offsetVoltageBuffer = ByteBuffer.wrap(result).order(ByteOrder.LITTLE_ENDIAN);
            return offsetVoltageBuffer.getInt();
        } else {
            throw new ProtocolException("Failed to get offset DAC count setting from device");
        }
    }

}
