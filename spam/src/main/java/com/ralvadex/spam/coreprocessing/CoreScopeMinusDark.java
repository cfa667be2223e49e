package com.ralvadex.spam.coreprocessing;

import com.ralvadex.spam.arraymath.ArrayMath;
import com.ralvadex.spam.utilities.ErrorCodes;

/**
 @ingroup coreProcessing
 * Subtracts the dark spectrum from the sample spectrum.
 */
public class CoreScopeMinusDark extends CoreBase {

    public CoreScopeMinusDark() {
    }
    
    /**
     * Subtracts the dark spectrum from the sample spectrum.
     *
     * @param dark is the Dark spectral array
     * @param sample is the Scope spectral array
     * @return the sample minus the dark, or an empty array on error
     */
    public double[] processSpectrum(double[] dark, double[] sample) throws IllegalArgumentException {
        // The result is sample minus dark, element by element, so swapping the arguments flips the
        // sign. Unequal lengths set code 4, and a null array sets code 7 through verifyArrays.
        double[] processedData;
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            if (!verifyArrays(dark, sample)) {
                if (getLastErrorCode()!=0) return new double[0];
                setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_LENGTH);
                return new double[0];
            }
            ArrayMath am = new ArrayMath();
            processedData = am.subtractArray(sample, dark);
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
