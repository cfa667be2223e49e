package com.ralvadex.oceanview.driverlayer.interfaces;

/**
 * A FeatureContext represents a Features current Settings
 */
public interface FeatureContext {

    /**
     * @param fcl The FeatureContextListener to add.
     */
    void addFeatureContextListener(FeatureContextListener fcl);

    /**
     * @param fcl The FeatureContextListener to remove.
     */
    void removeFeatureContextListener(FeatureContextListener fcl);

    /**
     * Copies the settings of the supplied context into this one. Does nothing
     * unless overridden.
     */
    default <T extends FeatureContext> void cloneContext(T ctx) {
    }
}
