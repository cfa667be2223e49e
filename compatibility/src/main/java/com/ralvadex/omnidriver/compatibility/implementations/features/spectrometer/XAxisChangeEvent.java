package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.Bridge;

import javax.swing.event.ChangeEvent;

public class XAxisChangeEvent extends ChangeEvent {

    public XAxisChangeEvent(Object source, XAxisContext context) {
        super(source);
        this.context = context;
    }

    /**
     * The first call posts "OOI_controlsUpdate" on the event bus, so each event, not each read,
     * sends a notification.
     */
    public XAxisContext getContext() {
        if (!controlsUpdatePosted) {
            controlsUpdatePosted = true;
            Bridge.getInstance().getEventBus().post("OOI_controlsUpdate");
        }
        return context;
    }
    private boolean controlsUpdatePosted = false;
    private XAxisContext context = null;
}
