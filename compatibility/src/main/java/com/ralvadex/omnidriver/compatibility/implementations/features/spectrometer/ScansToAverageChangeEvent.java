package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.Bridge;

import javax.swing.event.ChangeEvent;

public class ScansToAverageChangeEvent extends ChangeEvent
{
    public ScansToAverageChangeEvent(Object source, ScansToAverageContext context)
    {
        super(source);
        this.context = context;
    }

    /**
     * Every call posts "OOI_controlsUpdate" on the bridge event bus, so reading the context has a
     * side effect.
     */
    public ScansToAverageContext getContext()
    {
        Bridge.getInstance().getEventBus().post("OOI_controlsUpdate");
        return context;
    }
    
    private ScansToAverageContext context = null;
}
