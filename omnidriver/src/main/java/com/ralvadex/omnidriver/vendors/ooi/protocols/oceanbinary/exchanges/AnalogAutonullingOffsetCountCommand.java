/*
 * Sets the autonulling offset DAC count on the device. The count is packed into the payload and
 * the command is sent in the same call.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AnalogAutonullingOffsetCountCommand extends OBPCommandImpl {

    public AnalogAutonullingOffsetCountCommand() {
        super(0x1010D0);
        hints.add(new OBPControlHint());
    }

    /**
     * @param helper
     * @param offsetDACCount
     * @throws ProtocolException if serial communication failed
     */
    public void setOffsetCount(TransferHelper helper, int offsetDACCount) throws ProtocolException {
    	// Four bytes, little-endian, so a count of 300 (0x12C) becomes 2C 01 00 00. Negative
    	// counts go as two's complement.
    	byte[] data = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(offsetDACCount).array();
        
        // Fill payload
        payload = data;
        
        // Send the command
        sendCommandToDevice(helper);
    }
}
