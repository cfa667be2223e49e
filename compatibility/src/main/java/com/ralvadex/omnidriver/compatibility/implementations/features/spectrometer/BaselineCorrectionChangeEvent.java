package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.Bridge;

import javax.swing.event.ChangeEvent;

/**
*
* This class wraps baseline correction context so developers can respond to UI changes.
*/
public class BaselineCorrectionChangeEvent extends ChangeEvent {

    /**
    *
    * Creates a new instance of BaselineCorrectionChangeEvent. Set the wrapped context to the
    * specified value.
    *
    * @param o the source object; this parameter is passed to the base class constructor
    * @param c the baseline correction context sent with this event
    */
    public BaselineCorrectionChangeEvent (Object o, BaselineCorrectionContext c) {
        super (o);
        context = c;
    }

    /**
    *
    * @return the wrapped baseline correction context
    */
    public BaselineCorrectionContext getContext () {
        // The first call posts a controls-update notice on the bridge's event bus before returning.
        // Later reads of the context post nothing, so the notice goes out once per event.
        if (!controlsUpdatePosted) {
            controlsUpdatePosted = true;
            Bridge.getInstance ().getEventBus ().post ("OOI_controlsUpdate");
        }
        return context;
    }

    private boolean controlsUpdatePosted = false;

    private BaselineCorrectionContext context = null;
}
