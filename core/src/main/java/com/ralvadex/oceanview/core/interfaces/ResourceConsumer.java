package com.ralvadex.oceanview.core.interfaces;

/**
 * This is required by the SystemResourceLimiter so we can ask nicely later the
 * Source or Acquisition to reduce memory usage.
 */
public interface ResourceConsumer 
{
    /**
     * Implemented by either the Source or the Acquisition.
     * Provided extra resources. What it does is up to them.
     * 
     * @param dataSize the number of raw spectra kept.
     */
    void resourceProvided(int dataSize);
}
