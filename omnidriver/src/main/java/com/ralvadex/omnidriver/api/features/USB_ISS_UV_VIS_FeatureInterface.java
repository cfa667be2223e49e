package com.ralvadex.omnidriver.api.features;

/**
 * Expose lamp controls for USB-ISS-*-UVVIS, for resource estimation purposes
 */
public interface USB_ISS_UV_VIS_FeatureInterface extends FeatureInterface {
	boolean isVisibleLampEnabled();
	
	void setVisibleLampEnable(boolean enable);

	boolean isEntireLampEnabled();
	
	void setEntireLampEnable(boolean enable);

	int getVisibleLampIntensityPercent();
	
	/**
	 * Takes percent, read back by getVisibleLampIntensityPercent; persistCurrentState writes it to
	 * CFLASH.
	 */
	void setVisibleLampIntensity(int percent);

	int getUVLampIntensityPercent();
	
	/**
	 * Takes percent, read back by getUVLampIntensityPercent.
	 */
	void setUVLampIntensity(int percent);

	/**
	 * Issue a `persist_current_state` command, causing the ASCII tier to write
	 * enable-state, percent, and user override state to CFLASH.
	 */
	void persistCurrentState();
}
