package com.ralvadex.oceanview.driverlayer.data.named.interfaces;

import com.ralvadex.spam.advancedprocessing.colorspaces.Point2D;

/**
 * Interface that can be implemented by classes that can return data
 * in a Point2D format.
 *
 *
 */
public interface Point2DProvider {
    /**
     * Returns the contained data in a specific Point2D format.
     *
     * @return the contained data in a specific Point2D format.
     */
    Point2D getAsPoint2D();
}
