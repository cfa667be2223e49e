package com.ralvadex.oceanview.driverlayer.data.named.interfaces;

/**
 * Interface that can be implemented by classes that can return data
 * in a integer scalar format.
 *
 *
 */
public interface IntScalarProvider extends IntArrayProvider {
    /**
     * Returns the contained data in a integer scalar format.
     *
     * @return the contained data in a integer scalar format.
     */
    int getAsInt();
}
