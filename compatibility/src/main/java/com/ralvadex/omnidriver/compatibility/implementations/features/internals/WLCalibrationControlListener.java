/*
 * Defines a listener that receives feature change events typed to WLCalibrationContext, alongside
 * Swing's inherited stateChanged callback.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.internals;

import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;

import javax.swing.event.ChangeListener;

public interface WLCalibrationControlListener  extends ChangeListener
{

	/**
	 * Implementers must provide both this method and the inherited stateChanged method.
	 */
	void controlStateChanged(FeatureChangeEvent<WLCalibrationContext> forChangeEvent);
}
