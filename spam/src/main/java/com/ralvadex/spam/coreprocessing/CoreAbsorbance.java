package com.ralvadex.spam.coreprocessing;

import com.ralvadex.spam.arraymath.ArrayMath;
import com.ralvadex.spam.utilities.ErrorCodes;

/**
 @ingroup coreProcessing
<p> Absorbance spectra superCedes processSpectrum in this class to calculate
S=-log10((Sa-K)/(R-K)) O=Sample_out CoreAbsorbance computes the spectrum
according to the above formula </p>
 */
public class CoreAbsorbance extends CoreBase {

    public CoreAbsorbance() {
    }

    /**
     * Calculates Absorbance spectra.
     *
     * @param dark is the dark spectral array
     * @param reference is the reference spectral array
     * @param sample is the scope spectral array
     *
     * @note The Dark array, Reference array, and Sample array must be the same
     * length
     */
    public double[] processSpectrum(double[] dark, double[] reference, double[] sample) {
        // Absorbance is derived from percent transmission: T% / 100 gives the fraction, and the
        // result is -log10 of that fraction. For example, 10% becomes 0.1, log10 gives -1, and the
        // absorbance is 1.
        double[] processedData;
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // A false result with an error code already set means a null array or an unexpected
            // error, and that code is kept. Otherwise the lengths differ and code 4 is set.
            if (!verifyArrays(dark, reference, sample)) {
                if (getLastErrorCode() != 0) {
                    return new double[0];
                }
                setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_LENGTH);
                return new double[0];
            }
            CoreTransmission transmission = new CoreTransmission();
            processedData = transmission.processSpectrum(dark, reference, sample);
            // A failure in the transmission step is passed through with its own code and
            // description.
            if (transmission.getLastErrorCode() != 0) {
                setErrorCode(transmission.getLastErrorCode(),transmission.getLastErrorDescription());
                return new double[0];
            }
            ArrayMath am = new ArrayMath();
            processedData = am.divideConstant(processedData, 100.0);
            if (am.getLastErrorCode() != 0) {
                setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
                return new double[0];        
            }
            processedData = am.log10Array(processedData);
            if (am.getLastErrorCode() != 0) {
                setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
                return new double[0];        
            }
            processedData = am.multiplyConstant(processedData, -1.0);
            if (am.getLastErrorCode() != 0) {
                setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
                return new double[0];
            }
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new double[0];
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
            return new double[0];
        }

        return processedData;
    }
}
