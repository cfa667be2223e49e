package com.ralvadex.omnidriver.api.features;

/**
 * FeatureInterface is inherited via VariableResolutionFeatureInterface, not
 * SpectrumTypeFeatureInterface.
 */
public interface OOISTSSpectrometerFeatureInterface extends CorrectedBaselineFeatureInterface, VariableResolutionFeatureInterface, SpectrumTypeFeatureInterface {
    // interface needs no new definitions
}
