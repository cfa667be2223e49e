/*
 * Swing change event that pairs its source with a MatchingContext for listeners to read.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.library;

import javax.swing.event.ChangeEvent;

public class MatchingChangeEvent extends ChangeEvent{

    public MatchingChangeEvent(Object source, MatchingContext context){
        super(source);
        this.context = context;
    }

    public MatchingContext getContext(){
        return(context);
    }

    /**
     * Set once by the constructor and may be null.
     */
    private MatchingContext context = null;
}
