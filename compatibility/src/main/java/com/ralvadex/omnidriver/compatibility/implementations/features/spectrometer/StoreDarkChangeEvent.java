package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.Bridge;

import javax.swing.event.ChangeEvent;

/**
 * Event which is broadcast by a StoreDarkControl when its state is changed.
 */
public class StoreDarkChangeEvent extends ChangeEvent {

    public StoreDarkChangeEvent(Object source, StoreDarkContext context) {
        super(source);
        this.context = context;
    }

    public StoreDarkContext getContext() {
        // The first call posts "OOI_controlsUpdate" on the bridge event bus, so the notice goes out
        // once per event however many times the context is read.
        if (!controlsUpdatePosted) {
            controlsUpdatePosted = true;
            Bridge.getInstance().getEventBus().post("OOI_controlsUpdate");
        }
        return context;
    }


    // VARIABLES
    private boolean controlsUpdatePosted = false;
    private StoreDarkContext context = null;
}
