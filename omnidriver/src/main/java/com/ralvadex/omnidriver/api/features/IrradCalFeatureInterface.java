package com.ralvadex.omnidriver.api.features;

/**
 * A feature to support the radiometric calibration.
 */
public interface IrradCalFeatureInterface extends FeatureInterface {

    /**
     * Get the state of the irradiance calibration existence.
     *
     * @return boolean If true, then there is an irradiance calibration present.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException Thrown if the request cannot be completed.
     */
    public boolean hasIrradCalibration();

    /**
     * Get the irradiance calibration. This calibration defines for
     * each pixel, the conversion to the absolute irradiance. The observed
     * number of counts, once dark-subtracted, can be multiplied by this
     * constant.
     *
     * @return double[] The calibration.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException Thrown if the request cannot be completed.
     */
    public double[] readIrradCalibration();

    /**
     * Write the irradiance calibration.
     *
     * @param calibration double[] The calibration.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException Thrown if the request cannot be completed.
     */
    public void writeIrradCalibration(double[] calibration);

    /**
     * Delete the irradiance calibration
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public void deleteIrradCalibration();

    /**
     * Get the state of the irradiance collection area existence.
     *
     * @return boolean If true, then there is an irradiance collection present.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException Thrown if the request cannot be completed.
     */
    public boolean hasCollectionArea();

    /**
     * Get the irradiance collection area used for the irradiance calibration.
     *
     * @return double The collection area.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException Thrown if the request cannot be completed.
     */
    public double readCollectionArea();

    /**
     * Set the collection area used for the original irradiance calibration.
     *
     * @param area double The collection area.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException Thrown if the request cannot be completed.
     */
    public void writeCollectionArea(double area);

    /**
     * Delete the collection area.
     * @throws OOIException  Thrown if the request cannot be completed.
     */
    public void deleteCollectionArea();
}
