package com.ralvadex.omnidriver.api.features;

import com.ralvadex.omnidriver.api.constants.LinearResolutionMode;

import java.util.List;

/**
 * getResolutionModes guarantees at least one entry; STS spectrometers inherit this through
 * OOISTSSpectrometerFeatureInterface.
 */
public interface VariableResolutionFeatureInterface extends FeatureInterface {
	/**
	 * Get the list of supported Resolution modes.
	 *
	 * At least one is guaranteed.
	 */
	List<LinearResolutionMode> getResolutionModes();

	/**
	 * Get the current Resolution mode.
	 */
	LinearResolutionMode getResolutionMode();

	/**
	 * Set the Resolution mode
	 */
	void setResolutionMode(LinearResolutionMode mode);
}
