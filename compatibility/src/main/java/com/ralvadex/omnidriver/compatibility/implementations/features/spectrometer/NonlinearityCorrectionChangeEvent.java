package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.Bridge;

import javax.swing.event.ChangeEvent;

/**
 * A change event that carries a nonlinearity correction context.
 */
public class NonlinearityCorrectionChangeEvent extends ChangeEvent {
    public NonlinearityCorrectionChangeEvent(Object source, NonlinearityCorrectionContext context) {
        super(source);
        this.context = context;
    }
    public NonlinearityCorrectionContext getContext() {
        // Post an event indicating that this controls "data bearing state" has been updated,
        // once per event however many times the context is read.
        if (!controlsUpdatePosted) {
            controlsUpdatePosted = true;
            Bridge.getInstance().getEventBus().post("OOI_controlsUpdate");
        }
        return context;
    }
    private boolean controlsUpdatePosted = false;
    private NonlinearityCorrectionContext context = null;
}
