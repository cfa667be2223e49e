package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRIControlHint;

/**
 * Command exchange that switches verbose messaging on the device. A new instance already holds
 * "verbose off".
 */
public class VerboseCommand extends SnRICommandBase {
    
    
    /**
     * Create a new command exchange to turn on/off verbose messaging.  
     * Verbose messaging starts out turned off.
     */
    public VerboseCommand() {
        super(new SnRIControlHint());
        setVerbose(false);
    }
    
    
    /**
     * Toggle verbose messaging on the spectrometer.  Verbose messaging is turned off by default. 
     * @param v true to turn verbose messaging on, false to turn off.
     */
    public final void setVerbose(boolean v) {
        String s = "verbose ";
        // The text sent is either "verbose on" or "verbose off".
        s += (v)?("on"):("off");
        setCommandString(s);
    }

}
