package com.ralvadex.oceanview.driverlayer.interfaces;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;

/**
 * If a Feature (which inherits this Class) needs working data, it has to call this
 * function.
 */
public interface FeatureContextConsumer {
    /**
     * Applies the given context to the Feature.
     *
     * @param context is a FeatureContext which change the Feature.
     * @throws IllegalArgumentException Standard Exceptions in Case of failure.
     * @throws CommunicationException Standard Exceptions in Case of failure.
     */
    void applyContext(FeatureContext context) throws IllegalArgumentException, CommunicationException;
}
