package com.ralvadex.oceanview.driverlayer.interfaces;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;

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

    /**
     * Sets the state of the FeatureControl UI components with the supplied
     * context without firing a change event. Does nothing unless overridden.
     */
    default <T extends FeatureContext> void setContext(T ctx) {
    }

    /**
     * Applies the supplied context to the feature, or only to the UI components
     * when uiOnly is set. Does nothing unless overridden.
     */
    default <T extends FeatureContext> void applyContext(T ctx, boolean uiOnly) throws CommunicationException {
    }
}
