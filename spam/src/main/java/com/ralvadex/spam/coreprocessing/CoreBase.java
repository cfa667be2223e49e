package com.ralvadex.spam.coreprocessing;

import com.ralvadex.spam.utilities.ErrorCodes;
import com.ralvadex.spam.utilities.SPAMClass;

/**
 * @ingroup coreProcessing 
 * @par 
 * Common array verification for the core processing classes.
 */
abstract public class CoreBase extends SPAMClass {
    
    /**
     * Ensure that dark, reference, sample, and wavelength arrays are the same length
     * @return (boolean)
     * @param dark
     * @param reference
     * @param sample
     * @param wavelengths
     */
    public boolean verifyArrays(double[] dark, double[] reference, double[] sample, double[] wavelengths) {
        // All four arrays must have the same length, and equal empty arrays pass. A null array
        // sets code 7 and returns false.
        boolean withWavelengths;
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            withWavelengths = (dark.length == reference.length) && (dark.length == sample.length) && (dark.length == wavelengths.length);
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return false;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+ex.getMessage());
            return false;
        }        
        return withWavelengths;
    }
    
    /**
     * Verify that the dark, reference, and sample arrays sent in are the same length
     * @param dark
     * @param reference
     * @param sample
     * @return 
     */
    public boolean verifyArrays(double[] dark, double[] reference, double[] sample) {
        // False with error code 0 means only that the lengths differ, which callers turn into code
        // 4. False with a non-zero code means a null array or an unexpected error.
        boolean withoutWavelengths;
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            withoutWavelengths = (dark.length == reference.length) && (dark.length == sample.length);
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return false;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+ex.getMessage());
            return false;
        }        
        return withoutWavelengths;
    }
    
    /**
     * Two-array form for processing that needs no reference. It follows the same return and error
     * rules as the other overloads.
     */
    public boolean verifyArrays(double[] dark, double[] sample) {
        boolean withoutWavelengths;
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            withoutWavelengths = (dark.length == sample.length);
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return false;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+ex.getMessage());
            return false;
        }        
        return withoutWavelengths;
    }
    
}
