/*
 * Builds a set-intensity request for the lamp daemon with a 40-byte payload: module at byte 0,
 * bulb at byte 1, bytes 2 and 3 zero, and the count as a little-endian 32-bit value at bytes 4 to
 * 7.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.constants.LampMessageConstants;

public class LampBulbSetIntensityCommand extends DispatchProtocolMessage {
    
    private static final int SET_INTENSITY_MESSAGE_LENGTH = 32 + 4 + 4 + 32;
    
    public LampBulbSetIntensityCommand(int module, int bulb, int counts) {
        
        this.to = LampMessageConstants.LAMP_DAEMON_ID;
        this.messageType = LampMessageConstants.SET_BULB_INTENSITY;
        
        byte[] buffer = new byte[1 + 1 + 2 + 4 + 32];
        
        buffer[0] = (byte)module;
        buffer[1] = (byte)bulb;
        // Example: 1000 counts (0x3E8) give E8 03 00 00 in bytes 4 to 7.
        buffer[4] = (byte)(counts & 0xFF);
        buffer[5] = (byte)((counts >> 8) & 0xFF);
        buffer[6] = (byte)((counts >> 16) & 0xFF);
        buffer[7] = (byte)((counts >> 24) & 0xFF);
        
        this.setPayload(buffer);
    }
    
    public static int getReadLength() {
        return SET_INTENSITY_MESSAGE_LENGTH;
    }
}
