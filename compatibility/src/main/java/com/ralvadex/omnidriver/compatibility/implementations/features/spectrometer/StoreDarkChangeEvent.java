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
        // Every call posts "OOI_controlsUpdate" on the bridge event bus, so reading the context is
        // not free of side effects.
        Bridge.getInstance().getEventBus().post("OOI_controlsUpdate");
        return context;
    }


    // VARIABLES
    private StoreDarkContext context = null;
}
