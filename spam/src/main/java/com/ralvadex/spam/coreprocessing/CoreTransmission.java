package com.ralvadex.spam.coreprocessing;

import com.ralvadex.spam.arraymath.ArrayMath;
import com.ralvadex.spam.utilities.ErrorCodes;

/**
 @ingroup coreProcessing
  <p> Percent Transmission SuperCedes processSpectrum in this class to calculate
 * O=((Sa-K)/(R-K))*100 O=Sample_out</p>
 */
public class CoreTransmission extends CoreBase {   

    public CoreTransmission() {
    }
    
    /**
     * Calculates the percent transmission spectrum.
     *
     * @param dark is the Dark spectral array
     * @param reference is the reference spectral array
     * @param sample is the Sample spectral array
     *
     * @return the percent transmission spectrum, or an empty array on error
     */
    public double[] processSpectrum(double[] dark, double[] reference, double[] sample) {
        // Percent transmission is 100 * (sample - dark) / (reference - dark). Example: sample 300,
        // dark 100 and reference 500 give 200 / 400 * 100 = 50%. CoreAbsorbance and
        // CoreRelativeIrradiance build on this result.
        double[] processedData;
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // verifyArrays has already set an error code on null input. Only a plain length
            // mismatch is turned into code 4.
            if (!verifyArrays(dark,reference,sample)) {
                if (getLastErrorCode()!=0) return new double[0];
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

            // The dark is subtracted from both sample and reference so the dark level cancels in
            // the ratio.
            double[] denom = am.subtractArray(reference, dark);
            if (am.getLastErrorCode() != 0) {
              setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
                return new double[0];
            }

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
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: "+ex.getMessage());
            return new double[0];
        }
        return processedData;
    }

}
