package com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.ooiutils.math.Polynomial;

/**
 * <p>Implements the WavelengthCalibrationFeature interface using the wavelength coefficients
 * hardware feature</p>
 * 
 *
 */
public class WavelengthCalibrationFeatureImpl_Coeffs extends WavelengthCalibrationFeatureBase
{
    /**
     * This may be null. In that case getNumberOfWavelengthCalibrations reports zero calibrations.
     */
    protected WavelengthCoefficientFeature coeffsFeature;
    
    /**
     * Constructor for the wavelength calibration feature based on wavelength coefficients
     *
     * @param moduleDescriptor <code>Module</code> root tree
     * @param synchObject to synchronize access of
     * @param helpers to support transport protocols (IO)
     * @param coeff the wavelength calibration coefficients feature that will be used to
     * read the wavelength calibrations.
     */
    public WavelengthCalibrationFeatureImpl_Coeffs(Module moduleDescriptor, Object synchObject, ProtocolHelper[] helpers, WavelengthCoefficientFeature coeff)
    {
        super(moduleDescriptor, synchObject, helpers);
        // The reference is stored, not copied, so this feature reads through the same coefficients
        // feature object it was given.
        this.coeffsFeature = coeff;
    }
    
    /**
     * Read the array of wavelength values for each spectrometer pixel.
     *
     * @param p <code>Protocol</code> to read values with
     * @param r <code>Bus</code> to read values from
     * @param index number of the wavelength calibration (zero-based)
     * @param pixels number of pixels that values will be returned in
     * @return array of wavelength values
     * @throws FeatureException if the coefficients cannot be read
     */
    public double[] readWavelengths(Protocol p, Bus r, int index, int pixels) throws FeatureException
    {
        //read the array of wavelength calibration coefficients
        double[] coeffs = coeffsFeature.readWavelengthCalibrationCoefficients(p, r, index);
        
        //compute the array of wavelength values using the coefficients
        double[] wavelengths = Polynomial.evaluatePolynomial(coeffs, pixels);

        // When coeffsFeature is a WavelengthCoefficientFeatureImpl, a failed device read yields
        // default coefficients instead of an exception. An array is still produced in that case.
        return wavelengths;
    }

    /**
     * Return the number of wavelength calibrations supported for this device number.
     *
     * @param p to communicate to handle translation.
     * @param r bus to use to communicate with the device
     * @return number of wavelength calibration values, zero if no coefficients feature is available
     * @throws FeatureException if the coefficients feature cannot determine the number of calibrations
     */
    public int getNumberOfWavelengthCalibrations(Protocol p, Bus r) throws FeatureException
    {
        //if no coefficients feature was provided, cannot support wavelength calibrations
        if (null == coeffsFeature)
            return 0;
        
        // Delegating keeps the reported count consistent with the index range the coefficients
        // feature accepts in readWavelengthCalibrationCoefficients.
        return coeffsFeature.getNumberOfWavelengthCalibrations(p, r);
    }
}
