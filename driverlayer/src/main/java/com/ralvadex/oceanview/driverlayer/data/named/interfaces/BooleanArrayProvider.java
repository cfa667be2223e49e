package com.ralvadex.oceanview.driverlayer.data.named.interfaces;

/**
 * Interface that can be implemented by classes that can return data
 * in a boolean array format.
 *
 *
 */
public interface BooleanArrayProvider {
    /**
     * Returns the contained data in a boolean array format.
     *
     * @return the contained data in a boolean array format.
     */
    boolean[] getAsBooleanArray();
}
