/*
 * Sets the autonulling reference DAC count on the device. The count is packed into the payload and
 * the command is sent in the same call.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AnalogAutonullingReferenceCountCommand extends OBPCommandImpl {

    public AnalogAutonullingReferenceCountCommand() {
        super(0x1010D1);
        hints.add(new OBPControlHint());
    }
    
    /**
     * @param helper
     * @param referenceDACCount
     * @throws ProtocolException if serial communication failed
     */
    public void setReferenceCount(TransferHelper helper, int referenceDACCount) throws ProtocolException {
    	// Four bytes, little-endian, so a count of 4095 (0xFFF) becomes FF 0F 00 00. Negative
    	// counts go as two's complement.
    	byte[] data = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(referenceDACCount).array();
        
        // Fill payload
        payload = data;
        
        // Send the command
        sendCommandToDevice(helper);
    }
}
