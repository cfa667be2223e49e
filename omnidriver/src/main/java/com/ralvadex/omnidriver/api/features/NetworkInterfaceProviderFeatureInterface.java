package com.ralvadex.omnidriver.api.features;

/**
 * The centralized interface providing access to all network interfaces on the
 * spectrometer.
 *
 * Network ports are designated 0..(N-1).
 *
 */
public interface NetworkInterfaceProviderFeatureInterface extends FeatureInterface {
	/**
	 * Count N of network interfaces; getNetworkInterface accepts indices 0..N-1.
	 */
	int getNumberOfInterfaces();

	/**
	 * Retrieve the network interface with the given index (0..N-1).
	 */
	NetworkInterfaceFeatureInterface getNetworkInterface(int portIndex);

	/**
	 * Get an array containing all network interfaces.
	 */
	NetworkInterfaceFeatureInterface[] getAllNetworkInterfaces();
}
