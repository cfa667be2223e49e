package com.ralvadex.omnidriver.compatibility.implementations.features.i2c;

import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;

import javax.swing.event.ChangeListener;

/**
 * Listener for the I2C control.
 */
public interface I2CFeatureControlListener extends ChangeListener {
	
	/**
	 * Called when the user presses Update on the I2C control.
	 * @param e the event containing the context of the changes. 
	 */
	public void controlStateChanged(FeatureChangeEvent<I2CFeatureContext> e);
	
}
