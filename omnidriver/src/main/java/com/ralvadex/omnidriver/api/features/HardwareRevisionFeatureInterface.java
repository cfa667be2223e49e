package com.ralvadex.omnidriver.api.features;

/**
 * An interface to query for hardware revision.
 *
 */
public interface HardwareRevisionFeatureInterface extends FeatureInterface {

    /**
     * Get the hardware revision of this device.
     *
     * @return String The version.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException Thrown if the request cannot be completed.
     */
    public String getHardwareRevisionString();

    /**
     * Get the hardware revision of this device.
     *
     * @return int The integer value of a given revision.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException Thrown if the request cannot be completed.
     */
    public int getHardwareRevision();
}
