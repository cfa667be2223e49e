package com.ralvadex.omnidriver.api.features;

/**
 * Lines are indexed 0..getNumberOfLampOutputs()-1 for both getStrobeEnable and setStrobeEnable.
 */
public interface StrobeLampEnableFeatureInterface extends FeatureInterface {
	/**
	 * Get the number of strobe/lamp lines that can be individual toggled.
	 *
	 * The Java version of <code>getNumberOfStrobeLampEnableOutputs</code>.
	 * 
	 * @return number of individual control lines
	 */
	int getNumberOfLampOutputs();

	/**
	 * Return true if the jth strobe line is enabled.
	 *
	 * @param j >= 0
	 */
	boolean getStrobeEnable(int j);

	/**
	 * Enable or disable strobe line j.
	 *
	 * @param j zero or more
	 * @param enable 
	 */
	void setStrobeEnable(int j, boolean enable);
}
