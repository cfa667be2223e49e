package com.ralvadex.oceanview.driverlayer.data.named.interfaces;

/**
 * Interface that can be implemented by classes that can return data
 * in a double array format.
 *
 *
 */
public interface DoubleArrayProvider {
    /**
     * Returns the contained data in a double array format.
     *
     * @return the contained data in a double array format.
     */
    double[] getAsDoubleArray();
}
