/*
 * Defines a listener for light-source feature controls that extends Swing's ChangeListener with a
 * typed callback for feature change events.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.lightsource;

import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;

import javax.swing.event.ChangeListener;

public interface LightSourceFeatureControlListener extends ChangeListener {
    
    /**
     * The event's type parameter ties it to LightSourceFeatureContext, so implementers read
     * light-source state without casting.
     */
    public void controlStateChanged(FeatureChangeEvent<LightSourceFeatureContext> event);

}
