package com.ralvadex.omnidriver.compatibility.implementations.features.acquisitiondelay;

import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;

import javax.swing.event.ChangeListener;

/**
 * Receives a new context built from the spinner each time the user changes the delay.
 */
public interface AcquisitionDelayFeatureControlListener extends ChangeListener {

    /**
     * Invoked when the control state changes.
     * @param e A FeatureChangeEvent explaining the event.
     */
    public void controlStateChanged(FeatureChangeEvent<AcquisitionDelayFeatureContext> e);
}
