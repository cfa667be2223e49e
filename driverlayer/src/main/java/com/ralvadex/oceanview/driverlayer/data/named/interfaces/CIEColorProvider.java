package com.ralvadex.oceanview.driverlayer.data.named.interfaces;

import com.ralvadex.spam.advancedprocessing.CIEColor;

/**
 * Interface that can be implemented by classes that can return data
 * in a CIEColor format.
 *
 *
 */
public interface CIEColorProvider {
    /**
     * Returns the contained data in the specific CIEColor format.
     *
     * @return the contained data in the specific CIEColor format.
     */
    CIEColor getAsCIEColor();
}
