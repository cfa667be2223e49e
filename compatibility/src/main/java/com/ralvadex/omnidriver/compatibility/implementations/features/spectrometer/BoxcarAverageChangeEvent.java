package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.Bridge;

import javax.swing.event.ChangeEvent;

/**
*
* This class wraps boxcar average context so developers can respond to UI changes.
*/
public class BoxcarAverageChangeEvent extends ChangeEvent {
    /**
    *
    * Creates a new instance of BoxcarAverageChangeEvent. Applies the wrapped context with the
    * specified value.
    *
    * @param o the source object; this parameter is passed to the base class constructor
    * @param c boxcar average context sent with this event
    */
    public BoxcarAverageChangeEvent (Object o, BoxcarAverageContext c) {
        super (o);
        context = c;
    }

    /**
    *
    * @return the wrapped boxcar average context
    */
    public BoxcarAverageContext getContext () {
        // The first call posts a controls-update notice on the bridge's event bus before returning.
        // Each event, not each read of the context, causes a post.
        if (!controlsUpdatePosted) {
            controlsUpdatePosted = true;
            Bridge.getInstance().getEventBus().post("OOI_controlsUpdate");
        }
        return context;
    }

    private boolean controlsUpdatePosted = false;

    private BoxcarAverageContext context = null;
}
