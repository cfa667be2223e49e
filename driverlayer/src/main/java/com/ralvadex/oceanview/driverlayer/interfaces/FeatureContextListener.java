package com.ralvadex.oceanview.driverlayer.interfaces;

/**
 * The FCL listens for changes in the FeatureContext of a Feature.
 */
public interface FeatureContextListener {

    /**
     * Triggers when a Feature has got another FeatureContext.
     * Normally the consumer want s to ask the Feature for the
     * current FeatureContext to get an overview of the current
     * Feature
     * @param newContext the new FeatureContext
     */
    void contextChanged(FeatureContext newContext);
}
