/*
 * Sends code 0x300012 with a one-byte payload, 1 to enable and 0 to disable.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class SingleStrobeEnableCommand extends OBPCommandImpl {

    public SingleStrobeEnableCommand()
    {
        super(0x300012); //enable single strobe mode
        hints.add(new OBPControlHint());
        
        // The default payload is {0}, so an unconfigured send disables.
        setSingleStrobeEnable(false);
    }
    
    public final void setSingleStrobeEnable(boolean set) {
        payload = new byte[1];
        payload[0] = (byte)(set ? 1 : 0);
    }
}
