package com.ralvadex.omnidriver.compatibility.implementations.features.spi;

import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;

import javax.swing.event.ChangeListener;

/**
 * Listener for the SPI control.
 */
public interface SPIFeatureControlListener extends ChangeListener {
	
	/**
	 * Called when the user presses Update on the SPI control.
	 * @param e the event containing the context of the changes. 
	 */
	public void controlStateChanged(FeatureChangeEvent<SPIFeatureContext> e);
	
}
