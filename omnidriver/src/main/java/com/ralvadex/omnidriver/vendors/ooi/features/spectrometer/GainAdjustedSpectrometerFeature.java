package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

/**
 * Spectrometer feature that also reports a gain factor for intensities.
 */
public interface GainAdjustedSpectrometerFeature extends SpectrometerFeature
{
	/**
	 * Determines the gain that would be applied to the spectrometer during normal
	 * operation.
	 *  
	 * @return the gain.
	 */
	public double getIntensityGain();
}
