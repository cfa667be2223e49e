package com.ralvadex.oceanview.core.interfaces;

/**
 * Listener for successful or failed application of feature contexts.
 */
public interface ApplyFeatureContextListener {

    /**
     * Notify listener that the contexts were applied.
     */
    void notifyContextsApplied();

    /**
     * Notify listener that an error occurred.
     *
     * @param e the Exception that caused the error
     */
    void applyContextsErrorOccurred(Exception e);

}
