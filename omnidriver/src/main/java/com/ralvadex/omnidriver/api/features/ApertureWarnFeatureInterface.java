package com.ralvadex.omnidriver.api.features;

/**
 * Interface for features that has aperture type.
 */
public interface ApertureWarnFeatureInterface extends FeatureInterface {

}
