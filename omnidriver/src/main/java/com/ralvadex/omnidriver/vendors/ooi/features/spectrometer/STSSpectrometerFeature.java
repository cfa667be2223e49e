package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

/**
 * This interface combines the features of the STS spectrometer.
 *
 *
 **/
public interface STSSpectrometerFeature extends CorrectedBaselineFeature
   , VariableResolutionFeature, SpectrumTypeFeature
{

   
}
