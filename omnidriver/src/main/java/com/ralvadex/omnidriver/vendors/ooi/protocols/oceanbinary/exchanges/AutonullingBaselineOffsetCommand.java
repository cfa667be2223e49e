/*
 * Sets the autonulling baseline offset on the device. The int is packed into a four-byte payload
 * and the command is sent in the same call.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class AutonullingBaselineOffsetCommand extends OBPCommandImpl {

    public AutonullingBaselineOffsetCommand() {
        super(0x1010B1);
        hints.add(new OBPControlHint());
    }
    
    /*
     * 4 bytes, int, baseline offset
     */
    /**
     * @param helper
     * @param baselineOffset
     * @throws ProtocolException if serial communication failed
     */
    public void setBaselineOffset(TransferHelper helper, int baselineOffset) throws ProtocolException {
        byte[] data = new byte[4];
        // Shifting and masking lay the int out least significant byte first. For example, 1000
        // (0x3E8) becomes E8 03 00 00, and negative values go as two's complement.
        data[0] = (byte)(baselineOffset & 0xff);
        data[1] = (byte)((baselineOffset >> 8) & 0xff);
        data[2] = (byte)((baselineOffset >> 16) & 0xff);
        data[3] = (byte)((baselineOffset >> 24) & 0xff);
        
        // Fill payload
        payload = data;
        
        // Send the command
        sendCommandToDevice(helper);
    }
}
