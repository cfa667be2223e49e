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
        // Every call posts a controls-update notice on the bridge's event bus before returning.
        // Each read of the context triggers a post, so reading it twice posts twice.
        Bridge.getInstance ().getEventBus ().post ("OOI_controlsUpdate");
        return context;
    }

    private BaselineCorrectionContext context = null;
}
