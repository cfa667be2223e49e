package com.ralvadex.omnidriver.compatibility.implementations.features.analogout;

import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;

import javax.swing.event.ChangeListener;

/**
 * Because this extends ChangeListener, implementors must also provide stateChanged. This control
 * only calls controlStateChanged.
 */
public interface AnalogOutFeatureControlListener extends ChangeListener {

    /**
     * Invoked when the target of the listener has changed its state.
     *
     * @param evt the event carrying the new analog out context
     */
    public void controlStateChanged(FeatureChangeEvent<AnalogOutFeatureContext> evt);
}
