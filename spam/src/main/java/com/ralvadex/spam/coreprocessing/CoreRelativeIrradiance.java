/*
 * Produces a relative irradiance spectrum by multiplying the dark-corrected percent transmission
 * from CoreTransmission by a CoreBlackbodySpectrum curve normalized to 1.0 at its Wien peak.
 * Inputs are checked for equal lengths and a positive color temperature before either helper runs.
 * Each helper's nonzero error code is copied into this object and ends the call with an empty
 * array.
 */
package com.ralvadex.spam.coreprocessing;

import com.ralvadex.spam.arraymath.ArrayMath;
import com.ralvadex.spam.utilities.ErrorCodes;

/**
 *
 * @ingroup coreProcessing 
 * The transmission spectrum is multiplied by the spectral power distribution of a
 * blackbody at the given color temperature, normalized to one at its peak.
 * The color temperature must be positive.
 */
public class CoreRelativeIrradiance extends CoreBase {

    public double[] processSpectrum(double colorTemperature,double[] dark, double[] reference, double[] sample, double[] wavelengths) {
        double[] processedData;
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            if (!verifyArrays(dark, reference, sample, wavelengths)) {
                // verifyArrays sets the null-pointer code when an array is null but returns false
                // with success when lengths merely differ, so a zero code here means a length
                // mismatch.
                if (getLastErrorCode() != 0) {
                    return new double[0];
                } else {
                    setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_LENGTH);
                    return new double[0];
                }
            }

            // A zero temperature would make the Wien peak infinite and a negative one a negative
            // wavelength, so both are refused before any computation.
            if (colorTemperature<=0) {
                setErrorCode(ErrorCodes.ERROR_CODE_INVALID_ARGUMENT, "Non-Positive Color Temperature.");
                return new double[0];
            }

// Use simpler method: multiply the transmission spectrum by the blackbody spectrum
            CoreTransmission transmission = new CoreTransmission();
            // Transmission is on a 0 to 100 scale and the product keeps it: 50% transmission at
            // the peak wavelength yields 50.
            processedData = transmission.processSpectrum(dark, reference, sample);
            if (transmission.getLastErrorCode() != 0) {
                setErrorCode(transmission.getLastErrorCode(), transmission.getLastErrorDescription());
                return new double[0];
            }
            
            ArrayMath am = new ArrayMath();

            CoreBlackbodySpectrum blackbody = new CoreBlackbodySpectrum();
            // The blackbody is built inline over the same wavelengths, so its length matches the
            // transmission array. ArrayMath's code is checked before the blackbody's, so if both
            // failed the reported error is ArrayMath's.
            processedData = am.multiplyArray(processedData, blackbody.calcBlackbodySpectrumNormalizedOneAtPeak(colorTemperature,wavelengths));
            if (am.getLastErrorCode() != 0) {
                setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
                return new double[0];
            }
            if (blackbody.getLastErrorCode() != 0) {
                setErrorCode(blackbody.getLastErrorCode(), blackbody.getLastErrorDescription());
                return new double[0];
            }
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new double[0];
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+ex.getMessage());
            return new double[0];
        }
        return processedData;
    }


}
