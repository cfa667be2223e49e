package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.Bridge;

import javax.swing.event.ChangeEvent;

public class TriggerModeChangeEvent extends ChangeEvent {

    public TriggerModeChangeEvent(Object source, TriggerModeContext context) {
        super(source);
        this.context = context;
    }

    /**
     * Every call posts "OOI_controlsUpdate" on the event bus, so each read of the context sends
     * one more notification.
     */
    public TriggerModeContext getContext() {
        Bridge.getInstance().getEventBus().post("OOI_controlsUpdate");
        return context;
    }
    private TriggerModeContext context = null;
}
