package com.ralvadex.omnidriver.compatibility.implementations.features.decouplecorrection;

import javax.swing.event.ChangeEvent;

/**
 * Designed to announce change in Decouple Correction Feature control panel state.
 * @see DecoupleControlListener
 */
public class DecoupleChangeEvent extends ChangeEvent {

    /**
     * Creates a change event for DecoupleControl.
     * @see DecoupleControl
     * @param source
     * @param context
     */
    public DecoupleChangeEvent(Object source, DecoupleContext context) {
        super(source);
        // The context is stored as given; a null context is kept and returned unchanged by
        // getContext.
        this.context = context;
    }

    /**
     * Returns the context applied to the source.
     * @return 
     */
    public DecoupleContext getContext() {
        return context;
    }
    private DecoupleContext context = null;
}
