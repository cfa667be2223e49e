package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRIControlHint;

/**
 * Enable/disable referencing on the device.
 */
public class ReferenceCommand extends SnRICommandBase {

    /**
     * Default constructor - disables referencing.
     */
    public ReferenceCommand() {
        super(new SnRIControlHint());
        // A new command always starts with referencing off until setReference(true) is called.
        setReference(false);
    }

    /**
     * Enable or disable referencing.
     *
     * @param verbose True to enable referencing.
     */
    public final void setReference(boolean verbose) {
        // Produces exactly "referencing on" or "referencing off".
        String str = "referencing ";
        str += verbose ? "on" : "off";
        setCommandString(str);
    }
}
