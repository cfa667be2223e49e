package com.ralvadex.omnidriver.compatibility.implementations.features.strobelampenable;

import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;

import javax.swing.event.ChangeListener;

/**
 * Listens for any change events in the specified {@link StrobeLampEnableFeatureControl}.
 */

public interface StrobeLampEnableFeatureControlListener extends ChangeListener {

	/**
	 * Event fired when the control state changes.
	 * @param e event fired.
	 */
	public void controlStateChanged(FeatureChangeEvent<StrobeLampEnableFeatureContext> e);

}
