package com.ralvadex.oceanview.driverlayer.interfaces;

/**
 * Interface defining that the implementing class has got an FeatureContext and can
 * store the current FeatureContext.
 */
public interface FeatureControl {

    /**
     * @return the previously stored FeatureContext
     */
    FeatureContext getCurrentContext();

    /**
     * Stores the FeatureContext
     */
    void applyAfterContext();
}
