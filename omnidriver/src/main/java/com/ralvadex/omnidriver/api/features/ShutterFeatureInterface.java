package com.ralvadex.omnidriver.api.features;

/**
 * Feature support for the USB4000 internal shutter.
 */
public interface ShutterFeatureInterface extends FeatureInterface {
	/**
	 * Three states; getShutterState may return UNKNOWN, so callers cannot treat its result as a
	 * boolean.
	 */
	enum ShutterState {OPEN, CLOSED, UNKNOWN}

	/**
	 * Return the (cached) shutter state.
	 */
	ShutterState getShutterState();

	/**
	 * Open or close the shutter. 
	 * 
	 * @param state the desired shutter state
	 */
	void setShutterState(ShutterState state);

	/**
	 * Return true if the spectrometer supports the shutter feature.
	 */
	boolean isShutterSupported();
}
