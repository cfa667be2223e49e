package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

/**
 * Marker interface for Bridge spectrometer features.
 */
public interface BridgeSpectrometerFeature
{
}
