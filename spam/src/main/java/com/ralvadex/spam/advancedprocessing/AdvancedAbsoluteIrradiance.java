package com.ralvadex.spam.advancedprocessing;

import com.ralvadex.spam.arraymath.ArrayMath;
import com.ralvadex.spam.coreprocessing.CoreBase;
import com.ralvadex.spam.coreprocessing.CoreScopeMinusDark;
import com.ralvadex.spam.utilities.ErrorCodes;

/**
 * Core irradiance advanced functionality: Calculate the irradiance from dark and sample spectra using the
 * irradiance calibration, the collection area and the integration time. The results are per nanometer and
 * per second.
 */
public class AdvancedAbsoluteIrradiance extends CoreBase {
    
    /**
     * Calculate the absolute irradiance for the light source.
     * @param dark The dark spectrum.
     * @param sample The sample spectrum.
     * @param wavelengths The wavelengths of sample spectrum.
     * @param calibration The irradiance-calibration correction factors for sample spectrum.
     * @param integrationTimeSeconds The integration time in seconds for sample spectrum.
     * @param collectionArea The collection area for sample spectrum.
     * @param integratingSphere <code>false</code> if collection area is a collimated free-space configuration or
     * <code>true</code> if collection area is an integrating sphere configuration.
     * @return returns the calculated absolute irradiance per second per nanometer.
     */
    public double[] processSpectrum(double [] dark, double [] sample, double [] wavelengths, double [] calibration, double integrationTimeSeconds, double collectionArea, boolean integratingSphere) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // Collection area is checked only once the arrays pass, and only for free-space
            // setups, because the integrating-sphere path never divides by it.
            if (this.verifyArrays(dark, calibration, sample, wavelengths)) {
                if (collectionArea < 1e-30 && (!integratingSphere)) {
                    setErrorCode(ErrorCodes.ERROR_CODE_INVALID_ARGUMENT, "Invalid Argument (Collection Area Must Be > 0)");
                    return new double [0];
                }
            }
            else {
                // verifyArrays may already have set its own code; keep it, otherwise report the
                // generic code 4.
                if (this.getLastErrorCode() != 0) {
                    return new double [0];
                }
                else {
                    setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_LENGTH);
                    return new double [0];
                }
            }
            double [] answer = new double [dark.length];
            CoreScopeMinusDark scopeMinusDark = new CoreScopeMinusDark();
            // Dark is subtracted before any scaling, so the calibration, area and time factors
            // apply only to net counts.
            double [] minusDark = scopeMinusDark.processSpectrum(dark, sample);
            if (scopeMinusDark.getLastErrorCode() != 0) {
                // A helper's code and text are passed on unchanged; an empty array is always the
                // failure result of this method.
                setErrorCode(scopeMinusDark.getLastErrorCode(), scopeMinusDark.getLastErrorDescription());
                return new double [0];
            }
            ArrayMath am = new ArrayMath();
            answer = am.multiplyArray(minusDark, calibration);
            if (am.getLastErrorCode() != 0) {
                setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
                return new double [0];
            }
            if (!integratingSphere)
            {
                answer = am.divideConstant(answer, collectionArea);
                if (am.getLastErrorCode() != 0) {
                    setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
                    return new double [0];
                }
            }
            answer = am.divideConstant(answer, integrationTimeSeconds);
            if (am.getLastErrorCode() != 0) {
                setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
                return new double [0];
            }
            // Fixing endpoints since wavelenth spacing will break down at ends of array for trapezoidal approximation
            for (int i = 1; i < (answer.length - 1); i++) {
                // Centered spacing: wavelengths 400, 401 and 403 give (403 - 400) / 2 = 1.5 nm for
                // the middle point.
                double deltaWl = (wavelengths[i+1] - wavelengths[i-1])/2.0;
                answer[i] = answer[i] / deltaWl;
            }
            // If fewer than two elements reach this point, indexing throws and the generic handler
            // reports code 1.
            answer[0] = answer[1];
            answer[answer.length-1] = answer[answer.length-2];
            return answer;
        } catch (NullPointerException ex) {
            // Null inputs surface here as code 7 with an empty array.
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new double [0];
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: " + ex.getMessage());
            return new double [0];
        }
    }    
}
