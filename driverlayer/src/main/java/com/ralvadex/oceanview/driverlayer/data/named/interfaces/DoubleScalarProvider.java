package com.ralvadex.oceanview.driverlayer.data.named.interfaces;

/**
 * Interface that can be implemented by classes that can return data
 * in a double scalar format.
 *
 *
 */
public interface DoubleScalarProvider extends DoubleArrayProvider {
    /**
     * Returns the contained data in a double scalar format.
     *
     * @return the contained data in a double scalar format.
     */
    double getAsDouble();
}
