/*
 * Builds a continuous strobe enable command. Its one-byte payload is 0x01 for on and 0x00 for off.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class ContinuousStrobeEnableCommand extends OBPCommandImpl {
    
    /** Creates a new instance of ContinuousStrobeEnableCommand.
     */
    public ContinuousStrobeEnableCommand() {
        super(0x00310011);
        hints.add(new OBPControlHint());
    }
    
    
    /**
     * Each call replaces the payload, so only the last setting is kept. Nothing is sent to the
     * device here.
     */
    public void setContinuousStrobeEnable(boolean on) {
        byte iData[] = new byte[1];
        iData[0] = (byte)(on ? 0x01 : 0x00);

        payload = iData;
    }
    
    
}
