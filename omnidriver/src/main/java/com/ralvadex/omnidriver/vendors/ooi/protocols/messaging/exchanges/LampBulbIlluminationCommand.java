/*
 * Builds an illumination request addressed to the lamp daemon, with a 36-byte payload whose byte 0
 * is the module and byte 1 the light or dark condition; the remaining bytes are zero.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.constants.LampMessageConstants;

public class LampBulbIlluminationCommand extends DispatchProtocolMessage {
    
    /**
     * The 32-byte header plus the 36-byte payload gives 68, which is the size toByteStream
     * produces for this command.
     */
    private static final int ILLUMINATION_REQUEST_MESSAGE_LENGTH = 32 + 4 + 32;
    
    public LampBulbIlluminationCommand(int module, boolean enable) {
        
        this.to = LampMessageConstants.LAMP_DAEMON_ID;
        this.messageType = LampMessageConstants.ILLUMINATION_REQUEST;
        
        byte[] buffer = new byte[4 + 32];
        
        buffer[0] = (byte)module;
        buffer[1] = (true == enable) ? LampMessageConstants.CONDITION_LIGHT : 
                                       LampMessageConstants.CONDITION_DARK;
        this.setPayload(buffer);
    }
    
    public static int getReadLength() {
        return ILLUMINATION_REQUEST_MESSAGE_LENGTH;
    }
}
