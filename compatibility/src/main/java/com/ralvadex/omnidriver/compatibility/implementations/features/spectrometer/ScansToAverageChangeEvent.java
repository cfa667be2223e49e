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
     * The first call posts "OOI_controlsUpdate" on the bridge event bus, so the notice goes out
     * once per event however many times the context is read.
     */
    public ScansToAverageContext getContext()
    {
        if (!controlsUpdatePosted)
        {
            controlsUpdatePosted = true;
            Bridge.getInstance().getEventBus().post("OOI_controlsUpdate");
        }
        return context;
    }
    
    private boolean controlsUpdatePosted = false;
    private ScansToAverageContext context = null;
}
