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
        // The first call posts "OOI_controlsUpdate" on the bridge event bus, so the notice goes out
        // once per event however many times the context is read.
        if (!controlsUpdatePosted) {
            controlsUpdatePosted = true;
            Bridge.getInstance().getEventBus().post("OOI_controlsUpdate");
        }
        return context;
    }

    // Variables declaration - do not modify
	private boolean controlsUpdatePosted = false;
	private StrayLightCorrectionContext context = null;

}
