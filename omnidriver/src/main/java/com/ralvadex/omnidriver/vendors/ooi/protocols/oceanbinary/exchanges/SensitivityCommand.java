/*
 * Sends code 0x110710 with a one-byte payload, 1 to enable and 0 to disable.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class SensitivityCommand extends OBPCommandImpl {

    public SensitivityCommand()
    {
        super(0x110710); //set sensitivity mode enable
        hints.add(new OBPControlHint());
        
        // The default payload is {0}; the setter is final, so this call cannot reach a subclass
        // override.
        setSensitivityEnable(false);
    }
    
    public final void setSensitivityEnable(boolean shouldEnable) {
        payload = new byte[1];
        payload[0] = (byte)(shouldEnable ? 1 : 0);
    }
}
