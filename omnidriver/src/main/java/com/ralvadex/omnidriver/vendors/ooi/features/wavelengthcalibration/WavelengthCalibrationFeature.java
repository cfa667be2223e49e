package com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * <p>Base interface for the Wavelength Calibration feature.</p>
 * 
 *
 */
public interface WavelengthCalibrationFeature extends Feature
{
    /**
     * <p>Read the wavelength array for the spectrometer, a wavelength value is provided for each 
     * spectrometer pixel.</p>
     *
     * @param p to communicate to handle translation 
     * @param r to talk with the device
     * @param index number of the wavelength calibration to read
     * @param pixels number of pixels in the array of spectrometer data
     * @return double array of wavelength values that correspond to a pixel value in the spectral data array.
     * Index 0 of the wavelength array returned corresponds to index 0 in the spectral data array.
     * @throws FeatureException for unsupported protocol, transport, or to describe an error with the 
     * read operation 
     */
    public double[] readWavelengths(Protocol p, Bus r, int index, int pixels) throws FeatureException;


    /**
     * <p>Return the number of wavelength calibrations supported for this device number.
     *
     * @param p to communicate to handle translation.
     * @param r to talk with the device
     * @return number of wavelength calibration values
     * @throws FeatureException for unsupported protocol, transport, or to describe an error with the 
     * read operation 
     */
    public int getNumberOfWavelengthCalibrations(Protocol p, Bus r) throws FeatureException;   
}
