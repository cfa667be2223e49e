/*
 * Corrects a sample spectrum by the ratio between a monitor channel's reference reading and its
 * current reading, each with the monitor dark spectrum subtracted. The three methods differ only
 * in how that ratio is formed: per monitor element and carried onto the sample wavelengths, from
 * the one monitor element nearest a chosen wavelength, or from integrals of both monitor readings
 * over a wavelength range. Each then scales the dark-subtracted sample and adds the sample dark
 * back, so the dark level itself is never scaled. Every failure, including one reported by
 * ArrayMath or NumericalMethods, sets the inherited error code and returns an empty array; a run
 * that finishes leaves the success code set at its start.
 */
package com.ralvadex.spam.preprocessing;

import com.ralvadex.spam.arraymath.ArrayMath;
import com.ralvadex.spam.numericalmethods.IntegrationMethod;
import com.ralvadex.spam.numericalmethods.NumericalMethods;
import com.ralvadex.spam.utilities.ErrorCodes;
import com.ralvadex.spam.utilities.SPAMClass;

public class PreReferenceMonitor extends SPAMClass {

    /**
     * Builds one ratio per monitor element and multiplies each dark-subtracted sample element by
     * the ratio at its wavelength. Example: monitor 110, reference 100, dark 10 gives 90 / 100 =
     * 0.9; a sample value of 210 with dark 10 becomes 200 * 0.9 + 10 = 190.
     */
    public double[] correctForAllWavelengths
    (double sampleSpectrum[], double sampleWavelengths[], double sampleDarkSpectrum[],
    double monitorSpectrum[], double monitorWavelengths[],
    double monitorReferenceSpectrum[], double monitorDarkSpectrum[]) {
        try {
            // Initialize the error code
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
//      First compute the monitor transmission

            ArrayMath am = new ArrayMath();
            // This difference is the divisor, so the ratio rises above 1 when the current monitor
            // reading is lower than the reference reading.
            double denominator[] = am.subtractArray(monitorSpectrum,monitorDarkSpectrum);
            if (am.getLastErrorCode() != 0) {
                setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
                return new double[0];
            }
            double numerator[] = am.subtractArray(monitorReferenceSpectrum,monitorDarkSpectrum);
            if (am.getLastErrorCode() != 0) {
                setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
                return new double[0];
            }
            // The loop runs over monitorSpectrum's length and indexes both differences, so a
            // shorter difference array ends in the index-out-of-bounds error code.
            double monitorTransmission[] = new double[monitorSpectrum.length];
            for (int i = 0; i < monitorTransmission.length; i++) {
                // A divisor below 1e-9 in magnitude gives a ratio of 1.0, leaving that element
                // uncorrected instead of dividing by almost zero.
                if (Math.abs(denominator[i]) < 1.0e-9) monitorTransmission[i] = 1.0;
                else
                    monitorTransmission[i] = numerator[i] / denominator[i];
            }
//      Interpolate the transmission to match the sample wavelengths
            double interpMonitorXmission[] = null;
            // This compares array references, not contents: interpolation is skipped only when the
            // very same array is passed for both wavelength sets, and equal but separate arrays
            // still go through linearSpline.
            if (sampleWavelengths != monitorWavelengths) {
                NumericalMethods nm = new NumericalMethods();
                interpMonitorXmission = nm.linearSpline(monitorWavelengths,monitorTransmission,sampleWavelengths);
                if (nm.getLastErrorCode() != 0) {
                    setErrorCode(nm.getLastErrorCode(), nm.getLastErrorDescription());
                    return new double[0];
                }
            } else interpMonitorXmission =  monitorTransmission;
//      Force the transmission to 1 for wavelengths at which the monitor is not available
            for (int i = 0; i < sampleWavelengths.length; i++) {
                // Sample wavelengths below the first or above the last monitor wavelength get a
                // ratio of 1.0 and pass through unchanged; the bounds are taken from the end
                // elements, so they hold only when monitorWavelengths runs in ascending order.
                if (sampleWavelengths[i] < monitorWavelengths[0] ||
                sampleWavelengths[i] > monitorWavelengths[monitorWavelengths.length-1]) interpMonitorXmission[i] = 1.0;
            }
//      Apply the correction
            double sampleMinusDark[] = am.subtractArray(sampleSpectrum,sampleDarkSpectrum);
            if (am.getLastErrorCode() != 0) {
                setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
                return new double[0];
            }
            // Each element is multiplied by the ratio at the same index, so the ratio array must
            // line up with the sample grid, which the interpolation step provides.
            double correctedSpectrumMinusDark[] = am.multiplyArray(sampleMinusDark,interpMonitorXmission);
            if (am.getLastErrorCode() != 0) {
                setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
                return new double[0];
            }
            // Adding the sample dark back keeps the output on the same scale as the raw input.
            double correctedSpectrum[] = am.addArray(correctedSpectrumMinusDark,sampleDarkSpectrum);
            if (am.getLastErrorCode() != 0) {
                setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
                return new double[0];
            }
            return correctedSpectrum;
        }
        catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        }
        catch (ArrayIndexOutOfBoundsException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
        }
        catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: "+ex.getMessage());
        }
        // Reached only after one of the catch blocks has set an error code.
        return new double[0];
    }

    /**
     * Uses one scalar ratio, from the monitor element nearest referenceWavelength, for every
     * sample element, so no sample wavelengths are needed. Example: at that element monitor 60,
     * reference 50, dark 10 give 40 / 50 = 0.8; a sample value of 110 with dark 10 becomes 100 *
     * 0.8 + 10 = 90.
     */
    public double[] correctForSingleWavelength
    (double referenceWavelength, double sampleSpectrum[], double sampleDarkSpectrum[],
    double monitorSpectrum[], double monitorWavelengths[],
    double monitorReferenceSpectrum[], double monitorDarkSpectrum[]) {
        try {
            // Initialize the error code
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
//      Find the monitor wavelength element nearest to the reference wavelength
            NumericalMethods nm = new NumericalMethods();
            // The index found in monitorWavelengths is used directly in all three monitor arrays,
            // which must therefore share that indexing; a shorter array leads to the
            // index-out-of-bounds error code.
            int nearestIndex = nm.findNearestElement(monitorWavelengths,referenceWavelength);
            if (nm.getLastErrorCode() != 0) {
                setErrorCode(nm.getLastErrorCode(), nm.getLastErrorDescription());
                return new double[0];
            }
//      Correct the spectrum using the monitor value at that wavelength
            double monitorReferenceValue = monitorReferenceSpectrum[nearestIndex];
            double monitorValue = monitorSpectrum[nearestIndex];
            double monitorDarkValue = monitorDarkSpectrum[nearestIndex];
            double denominator = monitorValue - monitorDarkValue;
            double numerator = monitorReferenceValue - monitorDarkValue;
            double ratio = 1.0;
            // The same 1e-9 guard as the per-wavelength method: a near-zero divisor means the
            // sample is returned with its dark-subtracted part unscaled.
            if (Math.abs(denominator) < 1.0e-9) ratio = 1.0;
            else ratio = numerator / denominator;
            ArrayMath am = new ArrayMath();
            double sampleMinusDark[] = am.subtractArray(sampleSpectrum,sampleDarkSpectrum);
            if (am.getLastErrorCode() != 0) {
                setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
                return new double[0];
            }
            double correctedSampleMinusDark[] = am.multiplyConstant(sampleMinusDark,ratio);
            if (am.getLastErrorCode() != 0) {
                setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
                return new double[0];
            }
            double correctedSample[] = am.addArray(correctedSampleMinusDark,sampleDarkSpectrum);
            if (am.getLastErrorCode() != 0) {
                setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
                return new double[0];
            }
            return correctedSample;
        }
        catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        }
        catch (ArrayIndexOutOfBoundsException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
        }
        catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: "+ex.getMessage());
        }
        return new double[0];
    }

    /**
     * Integrates both dark-subtracted monitor spectra between startingWavelength and
     * endingWavelength and uses the ratio of the two integrals as one scale factor for the whole
     * sample. This averages over the chosen band instead of relying on the single element that the
     * nearest-wavelength method uses.
     */
    public double[] correctForIntegratedIntensities
    (double sampleSpectrum[], double sampleDarkSpectrum[],
    double monitorSpectrum[], double monitorWavelengths[], double monitorReferenceSpectrum[], double monitorDarkSpectrum[],
    double startingWavelength, double endingWavelength, IntegrationMethod integrationMethod) {
        try {
            // Initialize the error code
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
//      First compute (with corrections for dark) the integrated intensities of the monitor reference and monitor spectra
            ArrayMath am = new ArrayMath();
            double referenceMinusDark[] = am.subtractArray(monitorReferenceSpectrum,monitorDarkSpectrum);
            if (am.getLastErrorCode() != 0) {
                setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
                return new double[0];
            }
            double monitorMinusDark[] = am.subtractArray(monitorSpectrum,monitorDarkSpectrum);
            if (am.getLastErrorCode() != 0) {
                setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
                return new double[0];
            }
            NumericalMethods nm = new NumericalMethods();
            // Both integrals use the same wavelengths, range and method, so their ratio compares
            // like with like; how the range is handled at or past the monitor wavelength limits is
            // left to NumericalMethods.
            double denominatorIntegral = nm.integrate(monitorWavelengths, monitorMinusDark,
                startingWavelength, endingWavelength, integrationMethod);
            if (nm.getLastErrorCode() != 0) {
                setErrorCode(nm.getLastErrorCode(), nm.getLastErrorDescription());
                return new double[0];
            }
            double numeratorIntegral = nm.integrate(monitorWavelengths, referenceMinusDark,
                startingWavelength, endingWavelength, integrationMethod);
            if (nm.getLastErrorCode() != 0) {
                setErrorCode(nm.getLastErrorCode(), nm.getLastErrorDescription());
                return new double[0];
            }
//      Apply the correction
            double Xmission = 1.0;
            // A near-zero monitor integral falls back to a factor of 1.0, so the sample comes back
            // with only its dark added back to the unscaled difference, which equals the input.
            if (Math.abs(denominatorIntegral) < 1.0e-9) Xmission = 1.0;
            else Xmission = numeratorIntegral / denominatorIntegral;
            double sampleMinusDark[] = am.subtractArray(sampleSpectrum,sampleDarkSpectrum);
            if (am.getLastErrorCode() != 0) {
                setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
                return new double[0];
            }
            double correctedSpectrumMinusDark[] = am.multiplyConstant(sampleMinusDark,Xmission);
            if (am.getLastErrorCode() != 0) {
                setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
                return new double[0];
            }
            double correctedSpectrum[] = am.addArray(correctedSpectrumMinusDark,sampleDarkSpectrum);
            if (am.getLastErrorCode() != 0) {
                setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
                return new double[0];
            }
            return correctedSpectrum;
        }
        catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        }
        catch (ArrayIndexOutOfBoundsException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
        }
        catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: "+ex.getMessage());
        }
        return new double[0];
    }
}
