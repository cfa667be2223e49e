/*
 * Declares a spectrometer channel that reports raw pixel count, maximum ADC rate in kHz and a
 * description, and converts raw intensities.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

public abstract interface LegacySlaveSpectrometerChannel
  extends SpectrometerChannel
{
  public abstract double[] processRawIntensities(double[] rawIntensities);
  
  public abstract int getADCRateMaximumKHz();
  
  public abstract int getNumberOfRawPixels();
  
  public abstract String getDescription();
}
