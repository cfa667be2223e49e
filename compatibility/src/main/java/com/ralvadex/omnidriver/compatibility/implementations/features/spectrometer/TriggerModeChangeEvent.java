package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.Bridge;

import javax.swing.event.ChangeEvent;

public class TriggerModeChangeEvent extends ChangeEvent {

    public TriggerModeChangeEvent(Object source, TriggerModeContext context) {
        super(source);
        this.context = context;
    }

    /**
     * The first call posts "OOI_controlsUpdate" on the event bus, so each event sends one
     * notification however many times its context is read.
     */
    public TriggerModeContext getContext() {
        if (!controlsUpdatePosted) {
            controlsUpdatePosted = true;
            Bridge.getInstance().getEventBus().post("OOI_controlsUpdate");
        }
        return context;
    }
    private boolean controlsUpdatePosted = false;
    private TriggerModeContext context = null;
}
