package com.ralvadex.oceanview.driverlayer.data.named.interfaces;

/**
 * Interface that can be implemented by classes that can return data
 * in a long scalar format.
 *
 *
 */
public interface LongScalarProvider extends LongArrayProvider {
    /**
     * Returns the contained data in a long scalar format.
     *
     * @return the contained data in a long scalar format.
     */
    long getAsLong();
}
