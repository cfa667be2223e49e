/*
 * A Swing ChangeEvent that also carries a feature context of type T, given to the constructor and
 * returned as is by getContext.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features;

import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;

import javax.swing.event.ChangeEvent;

public class FeatureChangeEvent<T extends FeatureContext> extends ChangeEvent {

    public FeatureChangeEvent(Object source, T contxt){
        super(source);
        context = contxt;
    }

    public T getContext(){
        return context;
    }

    protected T context;
}
