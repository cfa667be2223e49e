package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRIControlHint;

public class StartCleanCommand extends SnRICommandBase {

    /**
     * Sends the "start auto" command to the device.
     */
    public StartCleanCommand() {
        super(new SnRIControlHint());
        // The same text that StartSpectrumCommand sends for a delay of zero.
        setCommandString("start auto");
    }
}
