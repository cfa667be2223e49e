package com.ralvadex.oceanview.driverlayer.data.named.interfaces;

/**
 * Interface that can be implemented by classes that can return data
 * in a String format.
 *
 *
 */
public interface StringProvider {
    /**
     * Returns the contained data in a specific String format.
     *
     * @return the contained data in a specific String format.
     */
    String getAsString();
}
