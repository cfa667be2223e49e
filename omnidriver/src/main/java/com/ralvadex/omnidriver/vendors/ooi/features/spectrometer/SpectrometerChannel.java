/*
 * Exposes a channel's pixel count, integration time limits in microseconds and electric dark pixel
 * indices.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

public interface SpectrometerChannel  {
	public long	getIntegrationTimeMaximumMicroseconds();
	public long       getIntegrationTimeMinimumMicroseconds();
	public int       getNumberOfPixels();
	public int[]     getElectricDarkPixelIndices();
}
