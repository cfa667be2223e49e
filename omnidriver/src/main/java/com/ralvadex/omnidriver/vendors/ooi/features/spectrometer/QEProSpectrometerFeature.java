package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

/**
 * <p>
 * Marker interface for the QEPro spectrometer feature.
 * </p>
 */
public interface QEProSpectrometerFeature   
{
}
