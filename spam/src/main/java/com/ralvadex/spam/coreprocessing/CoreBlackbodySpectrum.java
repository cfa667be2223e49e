/*
 * Builds blackbody spectra from Planck's law over a caller's wavelength grid in nanometres, each
 * value converted to micrometres before evaluation. The three public calc methods differ only in
 * the mode code they pass to calculateBlackbodySpectrum, which picks a normalizing factor and then
 * divides every Planck value by it. Every method first resets the error code this object inherits,
 * and the helpers it calls reset it again, so the code read after a spectrum call reflects the
 * last helper call. Caught exceptions become an error code plus an empty array or 0.0 instead of
 * propagating.
 */
package com.ralvadex.spam.coreprocessing;

import com.ralvadex.spam.utilities.ErrorCodes;
import com.ralvadex.spam.utilities.SPAMClass;

/**
 * Replicates the Blackbody Spectrum Mathematical Function
 */
public class CoreBlackbodySpectrum extends SPAMClass {

    /**
     * Mode codes for calculateBlackbodySpectrum; any value other than the last two, NORMALIZE_OFF
     * included, leaves the factor at 1.0, so raw Planck values come back.
     */
    private final static int NORMALIZE_OFF = 1001;
    private final static int NORMALIZE_TO_ONE_AT_PEAK = 1002;
    private final static int NORMALIZE_TO_100_AT_560_NM = 1003;

    /**
     * Calculate an unnormalized blackbody spectrum based on the spectrometer
     * wavelengths
     *
     * @param colorTemperature (K)
     * @param wavelengths[] (nm)
     * @return a blackbody spectrum
     */
    public double[] calcBlackbodySpectrumUnnormalized(double colorTemperature, double[] wavelengths) {

        double[] blackbodySpectrum;
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            blackbodySpectrum = calculateBlackbodySpectrum(wavelengths, colorTemperature, NORMALIZE_OFF);
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new double[0];
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+ex.getMessage());
            return new double[0];
        }
        
        return blackbodySpectrum;
    }

    /**
     * Calculate a blackbody spectrum normalized to 1.0 at the peak wavelength
     *
     * @param colorTemperature (K)
     * @param wavelengths[] (nm)
     * @return a blackbody spectrum normalized at the peak wavelength
     */
    public double[] calcBlackbodySpectrumNormalizedOneAtPeak(double colorTemperature, double[] wavelengths) {

        double[] blackbodySpectrum;
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            blackbodySpectrum = calculateBlackbodySpectrum(wavelengths, colorTemperature, NORMALIZE_TO_ONE_AT_PEAK);
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new double[0];
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+ex.getMessage());
            return new double[0];
        }
        
        return blackbodySpectrum;
    }

    /**
     * Calculate a blackbody spectrum normalized to 100.0 at 560nm
     *
     * @param colorTemperature (K)
     * @param wavelengths[] (nm)
     * @return a blackbody spectrum normalized to 100.0 at 560nm
     */
    public double[] calcBlackbodySpectrumNormalized100At560Nm(double colorTemperature, double[] wavelengths) {

        double[] blackbodySpectrum;
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            blackbodySpectrum = calculateBlackbodySpectrum(wavelengths, colorTemperature, NORMALIZE_TO_100_AT_560_NM);
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new double[0];
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+ex.getMessage());
            return new double[0];
        } 
        return blackbodySpectrum;
    }

    /**
     * Evaluates Planck's law at each wavelength and divides by a factor chosen by normalizingCode;
     * the output has the same length as wavelengths. An empty grid returns an empty array, except
     * in the 560 nm mode, where reading wavelengths[0] throws and the catch returns an empty array
     * with the undefined error code.
     */
    public double[] calculateBlackbodySpectrum(double[] wavelengths, double colorTemperature, int normalizingCode) {

        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            double[] blackBody = new double[wavelengths.length];
            double normalizingFactor;

            switch (normalizingCode) {
                case NORMALIZE_TO_ONE_AT_PEAK: {
                    // Find the wavelength of peak energy
                    double maxEnergyWavelength = computeMaxEnergyWavelengthMicrons(colorTemperature);
                    // Planck's value at the Wien peak is the curve's maximum, so dividing by it
                    // keeps every output at most 1.0; it equals 1.0 only if the grid holds the
                    // exact peak wavelength.
                    normalizingFactor = calculateBlackbodyAtWavelengthMicrons(maxEnergyWavelength, colorTemperature);
                }
                break;
                case NORMALIZE_TO_100_AT_560_NM: {
                    // get 100% normalization factor for 560nm
                    double leastDelta = Double.MAX_VALUE;
                    int closestIndex = 0;
                    // Nearest-sample search: the strict less-than keeps the first of two equally
                    // close samples, e.g. grid {550, 559, 561} gives deltas 10, 1, 1 and picks 559
                    // nm.
                    for (int i = 0; i < wavelengths.length; i++) {
                        double delta = Math.abs(wavelengths[i] - 560.0);
                        if (delta < leastDelta) {
                            leastDelta = delta;
                            closestIndex = i;
                        }
                    }
                    double intensity560 = calculateBlackbodyAtWavelengthMicrons(wavelengths[closestIndex] / 1000.0, colorTemperature);
                    // Dividing by one hundredth of the value at that sample makes the output
                    // exactly 100.0 there; if the grid does not reach 560 nm, the nearest end
                    // sample takes its place.
                    normalizingFactor = intensity560 / 100.0;
                }
                break;
                default:
                    normalizingFactor = 1.0;
            }
            // generate blackbody spectrum
            for (int i = 0; i < blackBody.length; i++) {
                // The Planck constants below are in micrometre units, so 560 nm becomes 0.56.
                double wl = wavelengths[i] / 1000.0;
                blackBody[i] = calculateBlackbodyAtWavelengthMicrons(wl, colorTemperature) / normalizingFactor;
            }
            return blackBody;
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new double[0];
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+ex.getMessage());
            return new double[0];
        }
    }

    public double computeMaxEnergyWavelengthMicrons(double colorTemperature) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // Wien's displacement constant in um*K
            final double b = 2897.768;
            // Wien's law: e.g. 5000 K gives about 0.5796 um (579.6 nm). A zero temperature yields
            // infinity rather than an exception, since double division does not throw.
            double maxEnergyWavelength = b / colorTemperature;
            return maxEnergyWavelength;
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+ex.getMessage());
            return 0.0;
        }
    }

    public double calculateBlackbodyAtWavelengthMicrons(double wavelength, double colorTemperature) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
// Planck's law: S(K,um)=J*um^-5/(exp(umK/(K*um))-1)
// With S as relative spectral power, K the color temperature in K, um the wavelength in micrometers (10^-6m),
// J=2 h c^2 10^24 in Js*m^2 and umK=h c/kB in um*K
            final double J = 0.00011910428196;
            final double umK = 14387.751;
            double blackBody; // relative spectral power
            // Example: 0.56 um at 5000 K gives an exponent of 14387.751/2800 ≈ 5.138, so the value
            // is about 0.000119104/(0.05507 × 169.5) ≈ 1.28e-5 in relative spectral power.
            blackBody = J / (Math.pow(wavelength, 5.0) * (Math.exp(umK / (wavelength * colorTemperature)) - 1.0));
            return blackBody;
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+ex.getMessage());
            return 0.0;
        }
    }

}
