package com.ralvadex.oceanview.driverlayer.data.named.interfaces;

/**
 * Interface that can be implemented by classes that can return data
 * in a long array format.
 *
 *
 */
public interface LongArrayProvider {
    /**
     * Returns the contained data in a long array format.
     *
     * @return the contained data in a long array format.
     */
    long[] getAsLongArray();
}
