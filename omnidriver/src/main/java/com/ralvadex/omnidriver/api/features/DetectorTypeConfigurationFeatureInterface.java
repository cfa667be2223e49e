package com.ralvadex.omnidriver.api.features;

import com.ralvadex.omnidriver.api.constants.DetectorType;

/**
 * Interface to configure the detector type, for example, linear or non-linear
 * type, on the device, if the device is capable and designed for it.
 */
public interface DetectorTypeConfigurationFeatureInterface extends FeatureInterface {

    /**
     * Get the detector type (linear or non-linear)
     *
     * @return the detector type, linear or nonlinear
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException
     *          Thrown if the request cannot be completed.
     */
    public DetectorType getDetectorType();

    /**
     * Set the detector type: linear or nonlinear
     *
     * @param detectorType DetectorType The type
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException
     *           Thrown if the request cannot be completed.
     */
    public void setDetectorType(DetectorType detectorType);

}
