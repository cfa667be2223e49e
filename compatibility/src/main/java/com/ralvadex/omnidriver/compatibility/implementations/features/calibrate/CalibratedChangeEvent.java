package com.ralvadex.omnidriver.compatibility.implementations.features.calibrate;

import javax.swing.event.ChangeEvent;

/**
 * Carries the control that fired it as source, together with a new context holding the checkbox
 * state at that moment.
 */
public class CalibratedChangeEvent extends ChangeEvent {
    public CalibratedChangeEvent(Object source, CalibratedContext context) {
        super(source);
        this.context = context;
    }
    public CalibratedContext getContext() { return context; }

    private CalibratedContext context = null;
}
