package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.Bridge;

import javax.swing.event.ChangeEvent;

/**
*
* This class wraps Clean Peaks context so developers can respond to UI changes.
*/
public class CleanPeaksChangeEvent extends ChangeEvent {

    /**
    *
    * Creates a new instance of CleanPeaksChangeEvent. Sets the wrapped context to the
    * specified value.
    *
    * @param o the source object; this parameter is passed to the base class constructor
    * @param c the Clean Peaks context sent with this event
    */
    public CleanPeaksChangeEvent (Object o, CleanPeaksContext c) {
        super (o);
        context = c;
    }

    /**
    *
    * @return the wrapped Clean peaks context
    */
    public CleanPeaksContext getContext () {
        // The first call posts a controls-update notice on the bridge's event bus before returning.
        // Each event, not each read of the context, causes a post.
        if (!controlsUpdatePosted) {
            controlsUpdatePosted = true;
            Bridge.getInstance ().getEventBus ().post ("OOI_controlsUpdate");
        }
        return context;
    }

    private boolean controlsUpdatePosted = false;

    private CleanPeaksContext context = null;
}
