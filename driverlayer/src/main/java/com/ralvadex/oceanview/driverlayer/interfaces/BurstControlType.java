package com.ralvadex.oceanview.driverlayer.interfaces;

/**
 * Interface providing the possibility to consumers to interact with the burst mode of the provider
 *
 */
public interface BurstControlType {
    /**
     * Returns if the burst mode is active
     *
     * @return Boolean
     */
    boolean isBurstActive();
}
