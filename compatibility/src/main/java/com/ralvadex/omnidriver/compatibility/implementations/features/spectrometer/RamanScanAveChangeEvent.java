package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.Bridge;

import javax.swing.event.ChangeEvent;

public class RamanScanAveChangeEvent extends ChangeEvent {
    
    public RamanScanAveChangeEvent(Object source, 
                               RamanScanAveContext context) {
        super(source);
        this.context = context;
    }

    /**
     * The first call posts "OOI_controlsUpdate" on the Bridge event bus before returning, so the
     * notice goes out once per event however many times the context is read.
     */
    public RamanScanAveContext getContext() {
        if (!controlsUpdatePosted) {
            controlsUpdatePosted = true;
            Bridge.getInstance().getEventBus().post("OOI_controlsUpdate");
        }
        return context;
    }
    
    private boolean controlsUpdatePosted = false;
    private RamanScanAveContext context = null;
}
