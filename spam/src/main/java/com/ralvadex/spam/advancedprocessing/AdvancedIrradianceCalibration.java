package com.ralvadex.spam.advancedprocessing;

import com.ralvadex.spam.arraymath.ArrayMath;
import com.ralvadex.spam.coreprocessing.CoreBase;
import com.ralvadex.spam.coreprocessing.CoreScopeMinusDark;
import com.ralvadex.spam.utilities.ErrorCodes;

/**
 * Core irradiance advanced functionality: Calculate the irradiance calibration factors given
 * the lamp calibration, along with Scope data and Scope metadata.
 */
public class AdvancedIrradianceCalibration extends CoreBase {

    /**
     * Calculate the irradiance calibration for a spectrometer given the known calibration for
     * a lamp with corresponding data for scope counts and scope metadata.
     * @param dark array of dark spectrum
     * @param light array of light spectrum
     * @param wavelengths array of wavelength for each element in the spectra
     * @param interpolatedLampCalibration The lamp calibration interpolated to the wavelengths of each spectrum.
     * @param integrationTimeSeconds the spectrometer integration time (in seconds).
     * @param collectionArea the spectrometer collection area from the light source
     * to the spectrometer's input entrance.
     * @param integratingSphere <code>false</code> if collection area is a collimated free-space
     * or <code>true</code> if collection area is an integrating sphere configuration. 
     * @return returns the calibration vector that is used to allow the spectrometer to make
     * absolute measurements of light.
     */
    public double [] processSpectrum(double dark[], double light[], double wavelengths[], double interpolatedLampCalibration[], double integrationTimeSeconds, double collectionArea, boolean integratingSphere) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            if (!this.verifyArrays(dark, light, wavelengths, interpolatedLampCalibration)) {
                if (this.getLastErrorCode() != 0) {
                    return new double [0];
                } else {
                    setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_LENGTH);
                    return new double [0];
                }
            }
            // Area is only used, and so only checked, when the setup is not an integrating sphere.
            if (collectionArea < 1e-30 && (!integratingSphere)) {
                setErrorCode(ErrorCodes.ERROR_CODE_INVALID_ARGUMENT, "Invalid Argument Error (Collection Area Must Be > 0)");
                return new double [0];
            }
            // This is the inverse of AdvancedAbsoluteIrradiance: lamp value × spacing × time ×
            // area (free space only) / net counts. Feeding these factors and the same light back
            // through that class returns the lamp values.
            double [] calibration = new double [wavelengths.length];
            CoreScopeMinusDark scopeMinusDark = new CoreScopeMinusDark();
            // Net counts are the divisor at the end, so dark must come off first.
            double [] minusDark = scopeMinusDark.processSpectrum(dark, light);
            if (scopeMinusDark.getLastErrorCode() != 0) {
                setErrorCode(scopeMinusDark.getLastErrorCode(), scopeMinusDark.getLastErrorDescription());
                return new double [0];
            }
            // Endpoints stay 0 here and are replaced from their neighbours after the division.
            for (int i = 1; i < (calibration.length - 1); i++) {
                calibration[i] = interpolatedLampCalibration[i];
                // Example: 500, 502 and 503 nm give (503 - 500) / 2 = 1.5 nm for the middle point.
                double deltaWl = (wavelengths[i + 1] - wavelengths[i - 1]) / 2.0;
                calibration[i] = calibration[i] * deltaWl;
            }
            ArrayMath am = new ArrayMath();
            calibration = am.multiplyConstant(calibration, integrationTimeSeconds);
            if (am.getLastErrorCode() != 0) {
                setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
                return new double [0];
            }
            if (!integratingSphere) {
                calibration = am.multiplyConstant(calibration, collectionArea);
                if (am.getLastErrorCode() != 0) {
                    setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
                    return new double [0];
                }
            }
            // Division comes last, after all scale factors are applied, so the factor converts net
            // counts back to lamp units.
            calibration = am.divideArray(calibration, minusDark);
            if (am.getLastErrorCode() != 0) {
                setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
                return new double [0];
            }
            // Endpoints have no centered wavelength spacing, copy their neighbours
            calibration[0] = calibration[1];
            calibration[calibration.length - 1] = calibration[calibration.length - 2];
            return calibration;
        } catch (NullPointerException ex) {
            // Null inputs surface here as code 7 with an empty array.
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new double [0];
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
            return new double [0];
        }
    }
}
