/*
 * Declares a Swing change listener that also receives typed feature-change events for the
 * continuous strobe feature context.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.continuousstrobe;

import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;

import javax.swing.event.ChangeListener;

public interface ContinuousStrobeFeatureControlListener extends ChangeListener {

    /**
     * Implementers must also provide stateChanged, inherited from ChangeListener.
     */
    public void controlStateChanged(FeatureChangeEvent<ContinuousStrobeFeatureContext> changeEvent);

}
