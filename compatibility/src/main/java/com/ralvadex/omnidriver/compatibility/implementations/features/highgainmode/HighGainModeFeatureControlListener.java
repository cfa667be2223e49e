package com.ralvadex.omnidriver.compatibility.implementations.features.highgainmode;

import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;

import javax.swing.event.ChangeListener;

/**
 * Listener for the high gain mode control.
 */
public interface HighGainModeFeatureControlListener extends ChangeListener {
	
	/**
	 * Called when a control has changed.
	 * @param e the event state.
	 */
	public void controlStateChanged(FeatureChangeEvent<HighGainModeFeatureContext> e);
	
}
