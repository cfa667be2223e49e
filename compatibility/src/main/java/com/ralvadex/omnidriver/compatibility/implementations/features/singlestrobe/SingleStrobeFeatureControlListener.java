/*
 * Defines a Swing change listener that also receives typed feature change events for single strobe
 * controls.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.singlestrobe;

import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;

import javax.swing.event.ChangeListener;

/**
*
* Change event listener for single strobe controls.
*/
@SuppressWarnings("javadoc")
public interface SingleStrobeFeatureControlListener extends ChangeListener {
    /**
     * Implementers must supply this alongside the inherited stateChanged method.
     */
    public void controlStateChanged (FeatureChangeEvent<SingleStrobeFeatureContext> e);
}
