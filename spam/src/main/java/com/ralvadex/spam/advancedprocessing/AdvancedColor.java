package com.ralvadex.spam.advancedprocessing;

import com.ralvadex.spam.constants.illuminants.CIEIlluminant;
import com.ralvadex.spam.constants.observers.CIEColorObserver;
import com.ralvadex.spam.numericalmethods.NumericalMethods;
import com.ralvadex.spam.utilities.ErrorCodes;
import com.ralvadex.spam.utilities.SPAMClass;

/**
 * Core color advanced functionality: Advanced Color calculates CIE color
 * values given a known set of spectral values and wavelengths. A reference
 * illuminant must be specified.
 * <p/>
 * This class calculates emissive or reflective CIE color values given a spectrum,
 * a color observer and a reference illuminant.
 */
public class AdvancedColor extends SPAMClass {

    /**
     * Compute chromaticity as seen from an emissive body (i.e. star, lamp)
     * @param energyWavelengths The wavelengths for illumination spectrum.
     * @param energySpectrum The spectrum of energy from the illumination source.
     * @param observer The color observer.
     * @param illuminant The reference illuminant.
     * @return returns the CIEColor values for emissive target.
     */
    public CIEColor computeEmissiveChromaticity(double[] energyWavelengths, double[] energySpectrum, CIEColorObserver observer, CIEIlluminant illuminant) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            NumericalMethods nm = new NumericalMethods();
            // The observer curves and the illuminant are resampled onto the sample wavelengths, so
            // every array passed to computeResponse shares one grid and one length.
            double[] xBar = nm.interpolateSpectrumLagrange(observer.getXWavelengths(), observer.getXbar(), energyWavelengths, 3, true);
            // Errors are recorded but the calculation goes on; a later failure overwrites an
            // earlier code.
            if (nm.getLastErrorCode() != 0) {
                setErrorCode(nm.getLastErrorCode(), nm.getLastErrorDescription());
            }
            double[] yBar = nm.interpolateSpectrumLagrange(observer.getYWavelengths(), observer.getYbar(), energyWavelengths, 3, true);
            if (nm.getLastErrorCode() != 0) {
                setErrorCode(nm.getLastErrorCode(), nm.getLastErrorDescription());
            }
            double[] zBar = nm.interpolateSpectrumLagrange(observer.getZWavelengths(), observer.getZbar(), energyWavelengths, 3, true);
            if (nm.getLastErrorCode() != 0) {
                setErrorCode(nm.getLastErrorCode(), nm.getLastErrorDescription());
            }
            double[] illuSpectrum = nm.interpolateSpectrumLagrange(illuminant.getWavelengths(), illuminant.getValues(), energyWavelengths, 3, true);
            if (nm.getLastErrorCode() != 0) {
                setErrorCode(nm.getLastErrorCode(), nm.getLastErrorDescription());
            }
            // The sample sums use the measured spectrum; the Ref sums below use the illuminant
            // alone and give the white point.
            double Xsample = computeResponse(energyWavelengths, xBar, energySpectrum);
            double Ysample = computeResponse(energyWavelengths, yBar, energySpectrum);
            double Zsample = computeResponse(energyWavelengths, zBar, energySpectrum);
            double XRef = computeResponse(energyWavelengths, xBar, illuSpectrum);
            double YRef = computeResponse(energyWavelengths, yBar, illuSpectrum);
            double ZRef = computeResponse(energyWavelengths, zBar, illuSpectrum);
            double X = 0.0D;
            double Y = 0.0D;
            double Z = 0.0D;
            double Xn = 0.0D;
            double Yn = 0.0D;
            double Zn = 0.0D;
            // A zero YRef leaves every value at 0.0, which also happens when computeResponse
            // failed and returned 0.0.
            if (0.0 != YRef) {
                // Scaled so the reference white has Y = 100: with YRef = 50 and Ysample = 25, Y
                // becomes 50. Yn is therefore always 100 here.
                X = (100.0 * Xsample) / YRef;
                Y = (100.0 * Ysample) / YRef;
                Z = (100.0 * Zsample) / YRef;
                Xn = (100.0 * XRef) / YRef;
                Yn = (100.0 * YRef) / YRef;
                Zn = (100.0 * ZRef) / YRef;
            }
            return new CIEColor(X, Y, Z, Xn, Yn, Zn, energyWavelengths, energySpectrum, observer, illuminant);
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new CIEColor();
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
            return new CIEColor();
        }
    }

    /**
     * Compute chromaticity as seen from a reflective body (e.g. a  surface under test, standard reference material
     * @param reflectionWavelengths The wavelengths for sample reflection spectrum.
     * @param reflectionSpectrum The spectrum of sample reflection, each value is a fraction of the reflected energy
     * of the incident radiation. Make sure reflection spectrum values are all within the interval [0,1].
     * @param observer The color observer.
     * @param illuminant The illuminant used to illuminate the sample.
     * @return returns the CIEColor values for reflective target.
     */
    public CIEColor computeReflectiveChromaticity(double[] reflectionWavelengths, double[] reflectionSpectrum, CIEColorObserver observer, CIEIlluminant illuminant) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            NumericalMethods nm = new NumericalMethods();
            double[] xBar = nm.interpolateSpectrumLagrange(observer.getXWavelengths(), observer.getXbar(), reflectionWavelengths, 3, true);
            if (nm.getLastErrorCode() != 0) {
                setErrorCode(nm.getLastErrorCode(), nm.getLastErrorDescription());
            }
            double[] yBar = nm.interpolateSpectrumLagrange(observer.getYWavelengths(), observer.getYbar(), reflectionWavelengths, 3, true);
            if (nm.getLastErrorCode() != 0) {
                setErrorCode(nm.getLastErrorCode(), nm.getLastErrorDescription());
            }
            double[] zBar = nm.interpolateSpectrumLagrange(observer.getZWavelengths(), observer.getZbar(), reflectionWavelengths, 3, true);
            if (nm.getLastErrorCode() != 0) {
                setErrorCode(nm.getLastErrorCode(), nm.getLastErrorDescription());
            }
            double[] illuSpectrum = nm.interpolateSpectrumLagrange(illuminant.getWavelengths(), illuminant.getValues(), reflectionWavelengths, 3, true);
            if (nm.getLastErrorCode() != 0) {
                setErrorCode(nm.getLastErrorCode(), nm.getLastErrorDescription());
            }
            // Reflected energy is reflectance times illuminant at each point. The loop follows
            // reflectionSpectrum's length, so a shorter illuSpectrum throws and is reported as
            // code 1.
            double[] energySpectrum = new double[reflectionSpectrum.length];
            for (int i = 0; i < energySpectrum.length; i++) {
                energySpectrum[i] = reflectionSpectrum[i] * illuSpectrum[i];
            }
            double Xsample = computeResponse(reflectionWavelengths, xBar, energySpectrum);
            double Ysample = computeResponse(reflectionWavelengths, yBar, energySpectrum);
            double Zsample = computeResponse(reflectionWavelengths, zBar, energySpectrum);
            double XRef = computeResponse(reflectionWavelengths, xBar, illuSpectrum);
            double YRef = computeResponse(reflectionWavelengths, yBar, illuSpectrum);
            double ZRef = computeResponse(reflectionWavelengths, zBar, illuSpectrum);
            double X = 0.0D;
            double Y = 0.0D;
            double Z = 0.0D;
            double Xn = 0.0D;
            double Yn = 0.0D;
            double Zn = 0.0D;
            if (0.0 != YRef) {
                X = (100.0 * Xsample) / YRef;
                Y = (100.0 * Ysample) / YRef;
                Z = (100.0 * Zsample) / YRef;
                Xn = (100.0 * XRef) / YRef;
                Yn = (100.0 * YRef) / YRef;
                Zn = (100.0 * ZRef) / YRef;
            }
            // The result keeps the reflectance, not the derived energySpectrum.
            return new CIEColor(X, Y, Z, Xn, Yn, Zn, reflectionWavelengths, reflectionSpectrum, observer, illuminant);
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new CIEColor();
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
            return new CIEColor();
        }
    }

    /**
     * Compute the response from an observer (color, irradiance, etc), given the illumination energy response. Used by
     * the routines computing emissive or reflective chromaticities. Private, not called outside of this class.
     * @param wavelengths the wavelengths of the spectra
     * @param response the observer response at each wavelength
     * @param energy the energy at each wavelength
     * @return return the value
     */
    private double computeResponse(double[] wavelengths, double[] response, double[] energy) {
        try {
            // Null inputs give code 7 and a 0.0 response, which callers use like any other value.
            if (null == wavelengths || null == response || null == energy) {
                setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
                return 0.0D;
            }
            // All three arrays must be index-aligned for the sum below.
            if (wavelengths.length != response.length || wavelengths.length != energy.length) {
                setErrorCode(ErrorCodes.ERROR_CODE_INVALID_ARGUMENT, "Invalid Argument Error (Wavelengths, Response, and Energy Must All Be Same Length)");
                return 0.0D;
            }
            double dL = 0.0D;
            double retval = 0.0D;
            // Rectangle sum with each point weighted by its wavelength width: centered spacing
            // inside, one-sided spacing at the ends. Wavelengths 400, 402 and 406 are weighted by
            // 2, 3 and 4 nm.
            for (int i = 0; i < wavelengths.length; i++) {
                // A single wavelength makes wavelengths[1] throw, giving code 1 and 0.0; an empty
                // array skips the loop and returns 0.0.
                if (i == 0) {
                    dL = wavelengths[1] - wavelengths[0];
                } else if (i < (wavelengths.length - 1)) {
                    dL = (wavelengths[i + 1] - wavelengths[i - 1]) / 2.0;
                } else {
                    dL = wavelengths[wavelengths.length - 1] - wavelengths[wavelengths.length - 2];
                }
                retval = retval + response[i] * energy[i] * dL;
            }
            return retval;
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0D;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0D;
        }
    }
}
