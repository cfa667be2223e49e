package com.ralvadex.spam.coreprocessing;

import com.ralvadex.spam.arraymath.ArrayMath;
import com.ralvadex.spam.utilities.ErrorCodes;

/**
 @ingroup coreProcessing
 * Percent Reflectance SuperCedes processSpectrum in this class to calculate
 * O=(((Sa-K)/(R-K))*100) O=Sample_out</p>
 */
public class CoreReflection extends CoreBase {

    public CoreReflection() {
    }

    /**
     * Calculates spectrum for percent reflectance
     *
     * @param dark is the dark spectral array
     * @param reference is the reference spectral array
     * @param sample is the Sample spectral array
     *
     * @note The Dark array, Reference array, and Sample array must be the same
     * length
     */
    public double[] processSpectrum(double[] dark, double[] reference, double[] sample) {
        // This uses the same formula as percent transmission: 100 * (sample - dark) / (reference -
        // dark). Example: sample 600, dark 100 and reference 1100 give 500 / 1000 * 100 = 50%.
        double[] processedData;

        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

            // False with a code already set means a null array or an unexpected error, and that
            // code is kept. False with code 0 means unequal lengths, reported as 4.
            if (!verifyArrays(dark, reference, sample)) {
                if (getLastErrorCode() != 0) {
                    return new double[0];
                }
                setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_LENGTH);
                return new double[0];
            }

            processedData = new double[dark.length];

            ArrayMath am = new ArrayMath();

            double[] numer = am.subtractArray(sample, dark);
            if (am.getLastErrorCode() != 0) {
                setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
                return new double[0];
            }

            double[] denom = am.subtractArray(reference, dark);
            if (am.getLastErrorCode() != 0) {
                setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
                return new double[0];
            }

            // Each ArrayMath step is checked before the next one, so an error is reported with its
            // own code and description.
            processedData = am.divideArray(numer, denom);
            if (am.getLastErrorCode() != 0) {
                setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
                return new double[0];
            }

            processedData = am.multiplyConstant(processedData, 100.0);
            if (am.getLastErrorCode() != 0) {
                setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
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
