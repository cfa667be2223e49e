package com.ralvadex.oceanview.driverlayer.data.named.interfaces;

/**
 * Interface that can be implemented by classes that can return data
 * in a boolean scalar format.
 *
 *
 */
public interface BooleanScalarProvider extends BooleanArrayProvider {
    /**
     * Returns the contained data in a boolean scalar format.
     *
     * @return the contained data in a boolean scalar format.
     */
    boolean getAsBoolean();
}
