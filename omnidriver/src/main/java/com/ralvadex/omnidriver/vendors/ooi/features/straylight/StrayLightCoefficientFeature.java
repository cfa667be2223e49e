package com.ralvadex.omnidriver.vendors.ooi.features.straylight;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * Generic Stray Light Coefficient feature interface. 
 * 
 */
public interface StrayLightCoefficientFeature extends Feature, FeatureInterfaceProvider
{
    /**
     * Gets the number of stray light calibrations supported.
     */

    public int getNumberOfStrayLightCalibrations(Protocol protocol, Bus bus) throws FeatureException;

    /**
     * Gets the number of stray light coefficients or terms supported.
     */

    public int getNumberOfStrayLightCoefficients(Protocol protocol, Bus bus, int calibrationIndex) throws FeatureException;

    /**
     * Reads stray light coefficients for a given stray light calibration.
     * @param calibrationIndex Stray light calibration to directly address.
     * @return array of stray light coeffs stored in a double array.
     * @throws FeatureException
     */
    public double[] readStrayLightCoefficients(Protocol protocol, Bus bus, int calibrationIndex) throws FeatureException;

    /**
     * Writes stray light coefficients for a given stray light calibration.
     * @param calibrationIndex Stray light calibration to directly address.
     * @param strayLightCoefficients
     * @throws FeatureException
     */
    public void writeStrayLightCoefficients(Protocol protocol, Bus bus, int calibrationIndex, double[] strayLightCoefficients) throws FeatureException;

}
