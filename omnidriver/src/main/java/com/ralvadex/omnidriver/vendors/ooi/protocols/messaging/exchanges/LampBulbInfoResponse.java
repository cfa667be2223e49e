/*
 * Parses a bulb-information reply. After the base class splits header from payload, the
 * constructor reads flags at payload bytes 2 and 3, three little-endian 32-bit values at 4, 8 and
 * 12, and a name of up to 16 bytes at 16.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.exchanges;

public class LampBulbInfoResponse extends DispatchProtocolMessage {

/**
 * The 32-byte header plus 64 payload bytes; LampBulbInfoExchange uses this as its receive buffer
 * size.
 */
static final int LAMP_BULB_INFO_RESPONSE_LENGTH = 96;
    
    
    private boolean variableIntensity;
    private boolean enabled;
    private int minimumIntensityCounts;
    private int maximumIntensityCounts;
    private int intensity;
    
        
    public LampBulbInfoResponse() {
        variableIntensity = false;
        enabled = false;
        minimumIntensityCounts = 0;
        maximumIntensityCounts = 0;
        intensity = 0;

    }
    
    public LampBulbInfoResponse(byte[] bytes) {
        super(bytes);
        // Any nonzero byte counts as true.
        variableIntensity = (payload[2] != 0x00) ? true : false;
        enabled = (payload[3] != 0x00) ? true : false;
        
        minimumIntensityCounts = makeU32(payload, 4);
        maximumIntensityCounts = makeU32(payload, 8);
        
        intensity = makeU32(payload, 12);
        
        // Stops at the first zero byte or after 16 bytes, turning each byte into one char.
        // Instance initializers run before this body, so bulbName starts as the empty string from
        // its declaration.
        for (int i = 0; i < 16; i++) {
            if (0 == payload[16 + i]) {
                break;
            }
            bulbName = bulbName + (char)payload[16 + i];
        }
    }
    
    public boolean hasVariableIntensity() {return this.variableIntensity;}
    
    public boolean isEnabled() {return this.enabled;}
    
    public int getIntensity() {return this.intensity;}
    
    public int getMaximumIntensityCounts() {return this.maximumIntensityCounts;}
    
    public int getMinimumIntensityCounts() {return this.minimumIntensityCounts;}
    
    public String getBulbName() {return this.bulbName;}
    
    public static int getReadLength() {return LAMP_BULB_INFO_RESPONSE_LENGTH;}
    
    private String bulbName = new String();
}
