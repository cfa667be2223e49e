package com.ralvadex.omnidriver.api.features;

/**
 * An interface to query for firmware version.
 */
public interface FirmwareVersionFeatureInterface extends FeatureInterface {

    /**
    * Get the firmware version string.  For OOI devices, this typically looks like
    * <code>FPGA Version: 0, FW Version: 2, FW Subversion: 1, API Version: 8, Calibration Version: 0</code>
    * @return String The version string.
    * @throws OOIException If the request cannot be completed.
    */
    public String getFirmwareVersionString();

    /**
     * Get the firmware version description.  This can be a URL or product/company name.
     * @return Fetches descriptor for firmware version
     * @throws OOIException If the request cannot be completed.
     */
    public String getFirmwareVersionDescription();
}
