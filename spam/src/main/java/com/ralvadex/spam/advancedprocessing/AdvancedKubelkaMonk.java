package com.ralvadex.spam.advancedprocessing;

import com.ralvadex.spam.arraymath.ArrayMath;
import com.ralvadex.spam.utilities.ErrorCodes;
import com.ralvadex.spam.utilities.SPAMClass;

/**
 * Core advanced functionality: Kubelka Monk Reflectance -> Absorption Converter: converts a reflectance
 * spectrum (in percent) to Kubelka Monk values (1-(R/100))^2 / 2(R/100).
 */
public class AdvancedKubelkaMonk extends SPAMClass {
    /**
     * This is the method for the class, returns the converted reflectance spectrum to KubelkaMonk absorption coeffificients.
     * @param reflectionValues The input reflectance spectrum under treatment.
     * @return returns the converted spectral values.
     */
    public double [] processReflectionSpectrum(double [] reflectionValues) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            ArrayMath am = new ArrayMath();
            //          clip array (0-far)
            double [] clippedReflectionValues = am.clipArray(reflectionValues, 0.0D, Double.NaN);
            // Clipping first keeps negative reflectance out of the formula below.
            if (am.getLastErrorCode() != 0) {
                setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
                return new double [0];
            }
            //          (1-(R/100))^2
            double [] numerator = am.multiplyConstant(clippedReflectionValues, -1.0 / 100.0);
            if (am.getLastErrorCode() != 0) {
                setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
                return new double [0];
            }
            // Adding 1 to the negated R/100 gives 1 - R/100.
            numerator = am.addConstant(numerator, 1.0);
            if (am.getLastErrorCode() != 0) {
                setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
                return new double [0];
            }
            // Squared by multiplying the array by itself.
            numerator = am.multiplyArray(numerator, numerator);
            if (am.getLastErrorCode() != 0) {
                setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
                return new double [0];
            }
            //          2(R/100)
            double [] denominator = am.multiplyConstant(clippedReflectionValues, 2.0 / 100.0);
            if (am.getLastErrorCode() != 0) {
                setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
                return new double [0];
            }
            //          (1-(R/100))^2 / 2(R/100)
            double [] answer = am.divideArray(numerator, denominator);
            // Example: R = 50 gives (1 - 0.5)^2 / (2 × 0.5) = 0.25, and R = 20 gives 0.64 / 0.4 =
            // 1.6. An R clipped to 0 makes the denominator zero.
            if (am.getLastErrorCode() != 0) {
                setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
                return new double [0];
            }
            return answer;
        } catch (NullPointerException ex) {
            // Null input gives code 7 and an empty array, the same failure result as every other
            // step.
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new double [0];
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
            return new double [0];
        }
    }
}
