package com.ralvadex.omnidriver.api.features;

/**
 * Feature for controlling of light source (e.g., LS and STS spectrometers with integrated sources).
 */
public interface LightSourceFeatureInterface extends FeatureInterface {
	/**
	 * Return the number of light sources on this spectrometer.
	 */
	int getLightSourceCount();
	
	/**
	 * Return true if the specified light source has an "enable" control.
	 * * @param lightSourceIndex
	 * @return
	 */
	boolean hasLightSourceEnable(int lightSourceIndex);

	/**
	 * Return the enable/disable state of the specified light source.
	 *
	 * Only valid if hasEnable() returned true; otherwise throws UnsupportedFeatureException
	 */
	boolean isLightSourceEnabled(int lightSourceIndex);

	/**
	 * Return true if the specified light source has an "intensity" control where
	 * the value is expressed in convenient units: Percent or PWM.
	 * * @param lightSourceIndex
	 * @return
	 */
	boolean hasVariableIntensity(int lightSourceIndex);

	/**
	 * Read the current intensity for this light source as percent of maximum
	 * or PWM value. See @hasVariableIntensity and related methods for
	 * mutable counts.
	 * * @param lightSourceIndex
	 * @return
	 */
	double getIntensity(int lightSourceIndex);

	/**
	 * Set the intensity for this light source.
	 * * @param lightSourceIndex
	 * @param intensity
	 */
	void setIntensity(int lightSourceIndex, double intensity);

	/**
	 * Retrieve the configured description for this light source,
	 * if present.
	 * * @param lightSourceIndex
	 * @return
	 */
	String getLightSourceDescription(int lightSourceIndex);
	
	/**
	 * Enable/disable the named light source.
	 * * @param lightSourceIndex
	 * @param enabled
	 */
	void setLightSourceEnable(int lightSourceIndex, boolean enabled);

	/**
	 * Determine if the light source(s) support a configurable
	 * default power-up state for enabling (as hasEnable)
	 * and intensity (as hasVariableIntensity).
	 */
	boolean hasConfigurableDefaultSettings();
	
	/**
	 * Store the current light source settings as defaults.
	 */
	void storeCurrentSettingsAsDefault();

	/**
	 * A parallel interface to get and manipulate light source intensity in raw counts,
	 * where other parts on this interface may represent intensities are percent or PWM.
	 *
	 * Clients using counts may also wish to call setIntensityCounts(int index, intensity)
	 * since some devices (such as the STS light source) distinguish between integer PWM
	 * values and scaled Double values.
	 */
	interface Counts {
		/**
		 * Return the currently stored intensity counts for the given source.
		 * * @param lightSourceIndex
		 * @return
		 */
		int getIntensityCounts(int lightSourceIndex);

		/**
		 * Retrieve the minimum valid intensity counts for the given light source, often 0.
		 *
		 * @param lightSourceIndex
		 * @return
		 */
		int getIntensityMinimumCounts(int lightSourceIndex);


		/**
		 * Retrieve the maximum valid intensity counts for the given light source.
		 *
		 * @param lightSourceIndex
		 * @return
		 */
		int getIntensityMaximumCounts(int lightSourceIndex);

		/**
		 * Set the intensity for the given light source to the specified integer count.
		 * * @param lightSourceIndex
		 * @param counts
		 */
		void setIntensityCounts(int lightSourceIndex, int counts);
	}
	
}
