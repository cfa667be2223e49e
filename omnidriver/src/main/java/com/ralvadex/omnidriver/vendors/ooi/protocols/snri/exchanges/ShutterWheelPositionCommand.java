/*
 * Sets the "shutter" command text, either a count such as 120 giving "shutter 120" or "shutter
 * close"; the inherited send methods transmit it.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRIControlHint;

public class ShutterWheelPositionCommand extends SnRICommandBase {

    public ShutterWheelPositionCommand() {
        super(new SnRIControlHint());
    }

    public final void setShutterWheelPosition(int counts) {
        String text = Integer.toString(counts);
        setCommandString("shutter " + text);
    }
    
    public final void shutdownWheel(){
        setCommandString("shutter close");
    }
}
