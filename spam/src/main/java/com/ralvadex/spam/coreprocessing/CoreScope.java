package com.ralvadex.spam.coreprocessing;

import com.ralvadex.spam.utilities.ErrorCodes;

/**
 @ingroup coreProcessing 
 * <p> Scope Mode simply copies the input data to the output data, does nothing,
 it's simply been kept to keep the spectral processing methodology similar</p>
 */
public class CoreScope extends CoreBase {

    public CoreScope() {
    }

    /**
     * Returns the input array to the output array
     * @param dark is the Dark spectral array (not used for this method)
     * @param ref is the Reference spectral array (not used for this method)
     * @param scope is the Scope spectral array
     * @return a new input spectra copied from the old one.
     */
    public double[] processSpectrum(double[] dark, double[] ref, double[] scope) {
        // Returns a new array, so later changes to the output leave the input untouched. dark and
        // ref are never read and may be null; only a null scope sets code 7.
        double[] processedData;
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            processedData = new double[scope.length];
            System.arraycopy(scope, 0, processedData, 0, scope.length);
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new double[0];
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+ex.getMessage());
            return new double[0];
        }
        return processedData;
    }
    
    /**
     * Return a copy of the array passed in
     * @param sample (the input array)
     * @return double[] the output array (copy of sample)
     */
    public double[] processSpectrum (double[] sample) {
        // Single-array form with the same copy behaviour. An empty input gives an empty copy.
        double[] processedData;
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            processedData = new double[sample.length];
            System.arraycopy(sample, 0, processedData, 0, sample.length);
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
