package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.Bridge;

import javax.swing.event.ChangeEvent;

/**
 * Event carrying the stray-light correction context whose state changed.
 */
public class StrayLightCorrectionChangeEvent extends ChangeEvent {

    public StrayLightCorrectionChangeEvent(Object source, StrayLightCorrectionContext ctx) {
        super(source);

        context = ctx;
    }

     public StrayLightCorrectionContext getContext() {
        // Every call posts "OOI_controlsUpdate" on the bridge event bus, so reading the context is
        // not free of side effects.
        Bridge.getInstance().getEventBus().post("OOI_controlsUpdate");
        return context;
    }

    // Variables declaration - do not modify
	private StrayLightCorrectionContext context = null;

}
