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
     * Every call posts "OOI_controlsUpdate" on the Bridge event bus before returning, so each read
     * posts once more.
     */
    public RamanScanAveContext getContext() {
    	Bridge.getInstance().getEventBus().post("OOI_controlsUpdate");
        return context;
    }
    
    private RamanScanAveContext context = null;
}
