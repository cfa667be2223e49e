package com.ralvadex.omnidriver.api.features;

import java.util.Map;

/**
 * An interface to get specific information about a bulb.
 */
public interface BulbFeatureInterface {

    /**
     * Get the set of properties related to this specific bulb.
     *
     * @return Map The properties.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    Map<String, String> getBulbProperties();
}
