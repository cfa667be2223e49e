package com.ralvadex.oceanview.driverlayer.data.named.interfaces;

/**
 * Interface that can be implemented by classes that can return data
 * in a byte array format.
 *
 *
 */
public interface ByteArrayProvider {
    /**
     * Returns the contained data in a byte array format.
     *
     * @return the contained data in a byte array format.
     */
    byte[] getAsByteArray();
}
