/*
 * Swing change listener with an added typed callback for LED status feature control events.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.status;

import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;

import javax.swing.event.ChangeListener;

/**
 * Listener for changes to {@link LedStatusFeatureControl} panels.
 */
public interface LedStatusFeatureControlListener extends ChangeListener
{
    /**
     * Implementers also need the inherited Swing stateChanged method.
     */
    public abstract void controlStateChanged(FeatureChangeEvent<LedStatusFeatureContext> evt);
}
