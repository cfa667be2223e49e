package com.ralvadex.oceanview.driverlayer.data.named.interfaces;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;

/**
 * Interface that can be implemented by classes that can return data
 * in a Data object array format.
 *
 *
 */
public interface DataArrayProvider {
    /**
     * Returns the contained data in a Data array format.
     *
     * @return the contained data in a Data array format.
     */
    Data[] getAsDataArray();
}
