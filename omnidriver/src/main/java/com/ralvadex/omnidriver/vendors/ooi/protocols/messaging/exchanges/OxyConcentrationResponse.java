/*
 * Parses an oxygen concentration reply. After the base class splits header from payload, the
 * constructor reads a module index, a float concentration and a unit code as little-endian 32-bit
 * values at payload bytes 0, 4 and 8, then a 16-byte ASCII unit label at byte 12.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.constants.OxygenUnitType;

import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OxyConcentrationResponse extends DispatchProtocolMessage {
    
    /**
     * The 32-byte header plus 60 payload bytes, 92 in total.
     */
    private static final int CONCENTRATION_MESSAGE_LENGTH = 32 + 4 + 4 + 4 + 16 + 32;
    
    private int moduleIndex;
    private double oxygenConcentration;
    private int oxygenUnitType;
    private String oxygenUnitName;
    
    public OxyConcentrationResponse() {
        oxygenConcentration = 0.0;
        oxygenUnitName = "";
        moduleIndex = 0;
        oxygenUnitType = 0;
    }
    
    public OxyConcentrationResponse(byte[] bytes) {
        super(bytes);
        moduleIndex = (payload[0] & 0xFF) | ((payload[1] & 0xFF) << 8) | ((payload[2] & 0xFF) << 16) | ((payload[3] & 0xFF) << 24);
        // The 32 bits are reinterpreted as an IEEE float and then widened to double; for example,
        // bytes 00 00 80 3F give 1.0.
        oxygenConcentration = Float.intBitsToFloat((payload[4] & 0xFF) | ((payload[5] & 0xFF) << 8) | ((payload[6] & 0xFF) << 16) | ((payload[7] & 0xFF) << 24));
        oxygenUnitType = (payload[8] & 0xFF) | ((payload[9] & 0xFF) << 8) | ((payload[10] & 0xFF) << 16) | ((payload[11] & 0xFF) << 24);
        byte[] units = new byte[16];
        // Needs at least 28 payload bytes; a shorter payload makes arraycopy throw.
        System.arraycopy(payload, 12, units, 0, 16);
        
        try {
            // All 16 bytes are decoded, so any zero padding after the label stays in the string as
            // NUL characters.
            oxygenUnitName = new String(units, "US-ASCII");
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(OxyConcentrationResponse.class.getName()).log(Level.SEVERE, null, ex);
        }
        
    }
    
    public double getOxygenConcentration() {
        return oxygenConcentration;
    }
    
    public String getOxygenUnitName() {
        return oxygenUnitName;
    }
    
    public OxygenUnitType getOxygenUnitType() {
        // The stored code is mapped on each call, and codes outside 0 to 7 return UNKNOWN.
        return OxygenUnitType.getType(oxygenUnitType);
    }
    
    public int getModuleIndex() {
        return moduleIndex;
    }
    
    public static int getReadLength() {
        return CONCENTRATION_MESSAGE_LENGTH;
    }
    
    
}
