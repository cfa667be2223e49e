package com.ralvadex.omnidriver.api.features;

import com.ralvadex.omnidriver.api.constants.DataLinkType;

/**
 * Interface for all feature families the present the available data link between this machine and the given
 * spectrometer.
 */
public interface DataLinkFeatureInterface {

    /**
     * Get the data link type that this device has.
     *
     * @return DataLinkType The data link type.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException
     *         Thrown if the request cannot be completed.
     */
    public DataLinkType getDataLinkType();
}
