package com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * <p>Base interface for the Wavelength Coefficients feature.</p>
 * 
 *
 */
public interface WavelengthCoefficientFeature extends Feature, FeatureInterfaceProvider
{
    /**
     * <p>Read the wavelength calibration coefficients for the spectrometer device.</p>
     * 
     * @param p protocol to use to communicate with the device
     * @param r bus to use to communicate with the device
     * @param index number of the wavelength calibration to read
     * @return double[] of wavelength coefficients
     * @throws FeatureException for unsupported protocol, transport, or to describe an error with the 
     * read operation
     * 
     */
    public double[] readWavelengthCalibrationCoefficients(Protocol p, Bus r, int index) throws FeatureException;

    /**
     * Return the number of wavelength calibrations supported for this device number.
     *
     * @param p to communicate to handle translation.
     * @param r bus to use to communicate with the device
     * @return number of wavelength calibration values
     * @throws FeatureException for unsupported protocol, transport, or to describe an error with the 
     * read operation 
     */
    public int getNumberOfWavelengthCalibrations(Protocol p, Bus r) throws FeatureException;   

    /**
     * Return the number of wavelength calibration coefficients supported for this feature.
     *
     * @param p to communicate to handle translation.
     * @param r bus to use to communicate with the device
     * @param index number of the wavelength calibration
     * @return number of wavelength calibration values
     * @throws FeatureException for unsupported protocol, transport, or to describe an error with the 
     * read operation 
     */
    public int getNumberOfWavelengthCoefficients(Protocol p, Bus r, int index) throws FeatureException;   
    
    /**
     * Write wavelength calibration coefficients to the device
     *
     * @param p protocol interface
     * @param r bus to use to communicate with the device
     * @param index number of the wavelength calibration to write to
     * @param coeffs values to write to the device
     * @throws FeatureException for any index out of the supported range, less than zero,
     * or if more coefficients are written to the device than the maximum returned by
     * {@link #getNumberOfWavelengthCoefficients}
     */
    public void writeWavelengthCalibrationCoefficients(Protocol p, Bus r, int index, double[] coeffs) throws FeatureException;    
}
