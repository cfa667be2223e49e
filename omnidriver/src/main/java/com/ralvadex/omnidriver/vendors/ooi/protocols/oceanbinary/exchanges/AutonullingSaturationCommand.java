/*
 * Sets the autonulling saturation level on the device. The int is packed into a four-byte payload
 * and the command is sent in the same call.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class AutonullingSaturationCommand extends OBPCommandImpl {

    public AutonullingSaturationCommand() {
        super(0x1010B0);
        hints.add(new OBPControlHint());
    }
    
    /*
     * 4 bytes, int, saturation
     */
    /**
     * @param helper
     * @param saturation
     * @throws ProtocolException if serial communication failed
     */
    public void setSaturation(TransferHelper helper, int saturation) throws ProtocolException {
        byte[] data = new byte[4];
        // Shifting and masking lay the int out least significant byte first. For example, 60000
        // (0xEA60) becomes 60 EA 00 00, and negative values go as two's complement.
        data[0] = (byte)(saturation & 0xff);
        data[1] = (byte)((saturation >> 8) & 0xff);
        data[2] = (byte)((saturation >> 16) & 0xff);
        data[3] = (byte)((saturation >> 24) & 0xff);
        
        // Fill payload
        payload = data;
        
        // Send the command
        sendCommandToDevice(helper);
    }
}
