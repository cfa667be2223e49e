package com.ralvadex.oceanview.driverlayer.data.named.interfaces;

/**
 * Interface that can be implemented by classes that can return data
 * in a integer array format.
 *
 *
 */
public interface IntArrayProvider {
    /**
     * Returns the contained data in a integer array format.
     *
     * @return the contained data in a integer array format.
     */
    int[] getAsIntArray();
}
