package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.Bridge;

import javax.swing.event.ChangeEvent;

public class ResolutionChangeEvent extends ChangeEvent
{
    public ResolutionChangeEvent(Object source, ResolutionContext context)
    {
        super(source);
        this.context = context;
        
    }

    /**
     * Every call posts "OOI_controlsUpdate" on the bridge event bus before returning, so reading
     * the context has a side effect.
     */
    public ResolutionContext getContext()
    {
        Bridge.getInstance().getEventBus().post("OOI_controlsUpdate");
        return context;
    }
    
    private ResolutionContext context = null;
}
