package com.ralvadex.oceanview.driverlayer.data.named.interfaces;

/**
 * Interface that can be implemented by classes that can return data
 * in a byte scalar format.
 *
 *
 */
public interface ByteScalarProvider extends ByteArrayProvider {
    /**
     * Returns the contained data in a byte scalar format.
     *
     * @return the contained data in a byte scalar format.
     */
    byte getAsByte();
}
