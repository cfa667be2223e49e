package com.ralvadex.omnidriver.api.features;

/**
 * In specifying <code>RawIntensityStats</code>, allows the client to specify
 * the raw clipping threshold on a device-by-device basis.
 */
public interface SaturationConfigurationFeatureInterface extends FeatureInterface {
	/**
	 * Gets the maximum raw intensity returned before the spectrometer is
	 * considered "saturated".
	 */
	int getSaturation();

	/**
	 * Sets the maximum raw intensity returned before the spectrometer is
	 * considered "saturated".
	 */
	void setSaturation(int saturation);
}
