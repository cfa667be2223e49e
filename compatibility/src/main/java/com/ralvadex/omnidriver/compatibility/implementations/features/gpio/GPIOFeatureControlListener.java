package com.ralvadex.omnidriver.compatibility.implementations.features.gpio;

import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;

import javax.swing.event.ChangeListener;

/**
 * Listener for the GPIO control.
 */
public interface GPIOFeatureControlListener extends ChangeListener {
	
	/**
	 * Called when a feature control has changed the state.
	 * @param e the event containing the context of the changes. 
	 */
	public void controlStateChanged(FeatureChangeEvent<GPIOFeatureContext> e);
	
}
