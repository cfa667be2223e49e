/*
 * Picks the start command text from the sign of the delay; only a positive delay is stored and
 * returned by getMillisecondDelay, so sending waits that long before reading.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRIControlHint;

/**
 * StartSpectrumCommand implements an Exchange using the SnRI start command,
 * with associated delay.
 * {@link SnRICommandBase SnRICommand} 
 */
public class StartSpectrumCommand extends SnRICommandBase {

    private long millisecondDelay;

    public StartSpectrumCommand(long delayMilliseconds) {
        super(new SnRIControlHint());
        // A delay of -1 sends "start match" and 0 sends "start auto", both reading at once; 500
        // sends "start" and waits 500 ms.
        if (delayMilliseconds < 0L) {
            setCommandString("start match");
        } else if (delayMilliseconds == 0L) {
            setCommandString("start auto");
        } else {
            millisecondDelay = delayMilliseconds;
            setCommandString("start");
        }
    }

    @Override
    protected long getMillisecondDelay() {
        return this.millisecondDelay;
    }
}
