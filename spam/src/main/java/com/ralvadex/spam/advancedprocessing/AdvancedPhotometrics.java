package com.ralvadex.spam.advancedprocessing;

import com.ralvadex.spam.arraymath.ArrayMath;
import com.ralvadex.spam.constants.PhysicalConstants;
import com.ralvadex.spam.numericalmethods.IntegrationMethod;
import com.ralvadex.spam.numericalmethods.NumericalMethods;
import com.ralvadex.spam.utilities.ErrorCodes;
import com.ralvadex.spam.utilities.SPAMClass;

/**
 * Perform advanced photometric computations such as finding luminous flux and other related physical units.
 * K_m is the maximum spectral luminous efficacy, in lumens per Watt, at the wavelength associated with the peak
 * of visual response.
 * Spectral luminous efficacy : Km * V(wavelength)
 * Unlike the radiometric units, luminous flux accounts for the response of human visual perception to the light radiation.
 * The human eye does not register all optical wavelengths equally; in other words,
 * a watt of ultraviolet light is worth nothing and a watt of deep red light is worth little.
 * A photodiode would detect the UV light, but not the human eye. And a photodiode detects a watt of deep red light, but it 
 * is less than a watt in terms of the CIE defined lumen.
 */
public class AdvancedPhotometrics extends SPAMClass {

    /**
     * Compute the luminous flux associated with the light strength, in lumens.
     *
     * @param wavelengths nanometers
     * @param energyWattsPerNanometer
     * @param V_wavelengths nm
     * @param V
     * @param K_m lumen per Watt for 555 nm charts
     * @return lumens, or 0.0 if error detected : see {@link #getLastErrorCode()}
     */
    public double computeLuminousFluxLumen(double[] wavelengths,
            double[] energyWattsPerNanometer, double[] V_wavelengths,
            double[] V, double K_m) {
        // Every public method here follows one pattern. It clears the error code, computes, and on
        // failure sets a code and returns 0.0, or an empty array for array results, instead of
        // throwing. Callers must read getLastErrorCode to tell a failure from a genuinely zero
        // result.
        try {

            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            boolean needPadLow = false;
            boolean needPadHigh = false;

            // Only the end elements are compared, so both wavelength arrays are taken to be in
            // ascending order. Padding is needed when the measured range starts above the V range
            // or ends below it.
            if (wavelengths[0] > V_wavelengths[0]) {
                needPadLow = true;
            }
            if (wavelengths[wavelengths.length - 1] < V_wavelengths[V_wavelengths.length - 1]) {
                needPadHigh = true;
            }

            double[] interpEnergy;
//        The following test ensures that the Lagrange interpolation is used 
//        only when the V wavelengths on the left or right of the data
//        are out of bounds.
            NumericalMethods nm = new NumericalMethods();
            // The spline path is taken only when the measured range covers both ends of the V
            // range. A gap at either end switches to the Lagrange path.
            if (true != needPadHigh && true != needPadLow) {
                interpEnergy = nm.cubicSpline(wavelengths,
                        energyWattsPerNanometer, V_wavelengths);
                // The interpolator's error code and description are copied onto this object before
                // returning 0.0. Without this, the failure would be lost, because the code was
                // cleared at the top.
                if (nm.getLastErrorCode() != 0) {
                    setErrorCode(nm.getLastErrorCode(), nm.getLastErrorDescription());
                    return 0.0;
                }
            } else {
                interpEnergy = nm.interpolateSpectrumLagrange(wavelengths,
                        energyWattsPerNanometer, V_wavelengths, 3, true);
                if (nm.getLastErrorCode() != 0) {
                    setErrorCode(nm.getLastErrorCode(), nm.getLastErrorDescription());
                    return 0.0;
                }
            }
            double integral = 0.0;

            //Riemann sum on the possibly non-equally spaced V_wavelengths array: the sum
            //of the areas of rectangles of height V*energy and width deltaL, where deltaL
            //is half the distance between the neighbouring wavelengths.
            for (int i = 1; i < V.length - 1; i++) {
                // Each interior sample gets a width of half the span between its two neighbours,
                // so unevenly spaced V wavelengths are weighted correctly. For V wavelengths 380,
                // 385 and 395 nm, the middle sample gets (395 - 380) / 2 = 7.5 nm.
                double deltaL = (V_wavelengths[i + 1] - V_wavelengths[i - 1]) / 2.0;
                // interpEnergy is indexed by position in V. It was interpolated at V_wavelengths,
                // so V and V_wavelengths are expected to have the same length and order.
                integral += interpEnergy[i] * V[i] * deltaL;
            }
            // The first sample is weighted by the full gap to its only neighbour, not half of it.
            // With 380 and 385 nm that weight is 5 nm. At least two V points are needed; with
            // fewer, the index 1 read throws and the generic handler reports code 1.
            integral += interpEnergy[0] * V[0] * (V_wavelengths[1] - V_wavelengths[0]);
            int lastIndex = V.length - 1;
            // The last sample also gets the full gap to its one neighbour. When V has exactly two
            // points, lastIndex - 1 is 0, so both end terms use the same gap.
            integral += interpEnergy[lastIndex] * V[lastIndex] * (V_wavelengths[lastIndex] - V_wavelengths[lastIndex - 1]);

            // K_m turns the V-weighted watts into lumens. An integral of 0.01 W with K_m of 683
            // lm/W gives 6.83 lm.
            double lumens = K_m * integral;
            // Interpolation overshoot or noisy data can integrate below zero, so the result is
            // floored at 0.0. A 0.0 return therefore does not by itself mean an error code was
            // set.
            if (lumens < 0) {
                lumens = 0.0;
            }
            return lumens;

        } catch (NullPointerException ex) {
            // A null array argument ends here, with code 7 and a 0.0 result.
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch (Exception ex) {
            // Any other runtime failure, such as reading past the end of a shorter array, is
            // reported as code 1 with the exception message.
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;
        }
    }

    /**
     * Compute the luminous intensity of the source, in candelas
     *
     * @param wavelengths nanometers
     * @param energy Watts per nanometer
     * @param V_wavelengths nanometers
     * @param V
     * @param K_m lumens per Watt
     * @param steradians
     * @return candelas
     */
    public double computeLuminousIntensityCandela(double[] wavelengths,
            double[] energy, double[] V_wavelengths, double[] V, double K_m,
            double steradians) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            double lumens = computeLuminousFluxLumen(wavelengths, energy,
                    V_wavelengths, V, K_m);
            if (getLastErrorCode() != 0) {
                return 0.0;
            }
            // The flux is divided by the solid angle. A 0.0 flux gives 0 candela.
            return computeLuminousIntensityCandela(lumens, steradians);

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;
        }
    }

    /**
     * Convert lumens to candela
     *
     * @param lumens
     * @param steradians
     * @return candelas, or 0.0 if error detected : see {@link #getLastErrorCode()}
     */
    public double computeLuminousIntensityCandela(double lumens, double steradians) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            // Double division does not throw. Zero steradians gives Infinity, or NaN when lumens
            // is also 0, and no error code is set.
            return lumens / steradians;
        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;
        }
    }

    /**
     * Compute the illuminance of the source, in lux
     *
     * @param wavelengths nanometers
     * @param energy Watts per nanometer
     * @param V_wavelengths nanometers
     * @param V
     * @param K_m lumens per Watt
     * @param areaSquareMeters
     * @return lux : never negative, since the luminous flux is clamped to zero
     */
    public double computeIlluminanceLux(double[] wavelengths, double[] energy, double[] V_wavelengths,
            double[] V, double K_m, double areaSquareMeters) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            double lumens = computeLuminousFluxLumen(wavelengths, energy, V_wavelengths, V, K_m);
            if (getLastErrorCode() != 0) {
                return 0.0;
            }
            // Illuminance is flux divided by area. A flux clamped to 0.0 gives 0 lux.
            return computeIlluminanceLux(lumens, areaSquareMeters);

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;
        }
    }

    /**
     * Convert lumens to lux
     *
     * @param lumens
     * @param areaSquareMeters
     * @return lux, or 0.0 if error detected : see {@link #getLastErrorCode()}
     */
    public double computeIlluminanceLux(double lumens, double areaSquareMeters) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            // 100 lm over 0.5 m2 gives 200 lux. A zero area gives Infinity or NaN, not an error
            // code, because double division does not throw.
            return lumens / areaSquareMeters;

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;
        }
    }

    /**
     * compute the luminance of the source, in candelas per square-meter
     *
     * @param wavelengths nanometers
     * @param energy Watts per nanometer
     * @param V_wavelengths nanometers
     * @param V
     * @param K_m lumens per Watt
     * @param steradians
     * @param areaSquareMeters
     * @return candelas per square meter
     */
    public double computeLuminanceCandelaPerSquareMeter(double[] wavelengths, double[] energy, double[] V_wavelengths,
            double[] V, double K_m, double steradians, double areaSquareMeters) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            // Luminance is built in steps: flux, then intensity over the solid angle, then
            // division by area.
            double candela = computeLuminousIntensityCandela(wavelengths, energy, V_wavelengths, V, K_m, steradians);
            if (getLastErrorCode() != 0) {
                return 0.0;
            }
            return computeLuminanceCandelaPerSquareMeter(candela, areaSquareMeters);

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;
        }
    }

    /**
     * Convert candelas to candelas per square meter
     *
     * @param candela
     * @param areaSquareMeters
     * @return candelas per square meters, or 0.0 if error detected : see {@link #getLastErrorCode()}
     */
    public double computeLuminanceCandelaPerSquareMeter(double candela, double areaSquareMeters) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            // 50 cd over 0.25 m2 gives 200 cd/m2. A zero area gives Infinity or NaN without an
            // error code.
            return candela / areaSquareMeters;

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;
        }
    }

    /**
     * Integrate power density over an optical bandwidth, in micro-Watts per cm2.
     *
     * @param wavelengths nanometers
     * @param uWPerCmSquaredPerNm
     * @param startingWavelength
     * @param endingWavelength
     * @param method
     * @return micro-Watts per cm2 or 0.0 if error detected : see {@link #getLastErrorCode()}
     */
    public double compute_uWattPerCmSquared(double[] wavelengths,
            double[] uWPerCmSquaredPerNm, double startingWavelength,
            double endingWavelength, IntegrationMethod method) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            NumericalMethods nm = new NumericalMethods();
            // NumericalMethods integrates between the two wavelength limits with the chosen
            // method. Its error code and description are copied onto this object when it fails.
            double integral = nm.integrate(wavelengths, uWPerCmSquaredPerNm,
                    startingWavelength, endingWavelength, method);

            if (nm.getLastErrorCode() == 0) {
                return integral;
            } else {
                setErrorCode(nm.getLastErrorCode(), nm.getLastErrorDescription());
                return 0.0;
            }

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;
        }
    }

    /**
     * convert uWatt/cm2 to Watt/m2
     *
     * @param wavelengths nanometers
     * @param uWPerCmSquaredPerNm
     * @param startingWavelengh nm
     * @param endingWavelength nm
     * @param method
     * @return Watts per square meter, or 0.0 if error detected : see
     * {@link #getLastErrorCode()}
     */
    public double compute_WattPerMSquared(double[] wavelengths,
            double[] uWPerCmSquaredPerNm, double startingWavelengh,
            double endingWavelength, IntegrationMethod method) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            double value = compute_uWattPerCmSquared(wavelengths, uWPerCmSquaredPerNm, startingWavelengh,
                    endingWavelength, method);
            // 1 uW/cm2 is 1e-6 W per 1e-4 m2, which is 0.01 W/m2, hence the division by 100. 250
            // uW/cm2 gives 2.5 W/m2.
            value /= 100;
            return value;

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;
        }
    }

    /**
     * Compute Watt/cm2 per nanometer
     *
     * @param uWPerCmSquaredPerNm input array in micro-Watts per square cm and
     * per nm
     * @return Watt/cm2 per nm
     */
    public double[] compute_WattsPerCmSquared(double[] uWPerCmSquaredPerNm) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            double[] result = new double[uWPerCmSquaredPerNm.length];
            for (int i = 0; i < uWPerCmSquaredPerNm.length; i++) {
                // 1 W is 1e6 uW, so 3.5 uW/cm2/nm becomes 3.5e-6 W/cm2/nm. Empty input gives an
                // empty result with code 0; null input gives code 7 and an empty array.
                result[i] = uWPerCmSquaredPerNm[i] / 1e6;
            }
            return result;

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new double[0];
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return new double[0];
        }
    }

    /**
     * Compute Watt/m2 per nanometer
     *
     * @param uWPerCmSquaredPerNm input array in micro-Watts per square cm and
     * per nm
     * @return Watt/m2 per nanometers
     */
    public double[] compute_WattsPerMSquared(double[] uWPerCmSquaredPerNm) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            double[] result = compute_WattsPerCmSquared(uWPerCmSquaredPerNm);
            for (int i = 0; i < result.length; i++) {
                result[i] = uWPerCmSquaredPerNm[i] / 100.0;
            }
            return result;

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new double[0];
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return new double[0];
        }
    }

    /**
     * Get integrated energy density in micro-Joules per cm2, over optical bandwidth.
     *
     * @param wavelengths nanometers
     * @param uWPerCmSquaredPerNm
     * @param startingWavelength
     * @param endingWavelength
     * @param method
     * @param integrationTimeSeconds seconds
     * @return micro-Joules per centimeter squared, or 0.0 if error detected : see
     * {@link #getLastErrorCode()}
     */
    public double compute_uJoulesPerCmSquared(double[] wavelengths,
            double[] uWPerCmSquaredPerNm, double startingWavelength,
            double endingWavelength, IntegrationMethod method,
            double integrationTimeSeconds) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            double uWattPerCmSquared = compute_uWattPerCmSquared(wavelengths, uWPerCmSquaredPerNm,
                    startingWavelength, endingWavelength, method);
            if (getLastErrorCode() != 0) {
                return 0.0;
            }
            return compute_uJoulesPerCmSquared(uWattPerCmSquared, integrationTimeSeconds);

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;
        }
    }

    /**
     * convert from uWatt/cm2 to uJoules per cm2, integrated over wavelength
     * bandwidth
     *
     * @param uWattPerCmSquared
     * @param integrationTimeSeconds
     * @return micro-Joules per cm2, or 0.0 if error detected : see
     * {@link #getLastErrorCode()}
     */
    public double compute_uJoulesPerCmSquared(double uWattPerCmSquared,
            double integrationTimeSeconds) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            // Micro-Watts times seconds is micro-Joules. 20 uW/cm2 for 0.5 s gives 10 uJ/cm2.
            double uJPerCmSquared = uWattPerCmSquared * integrationTimeSeconds;
            return uJPerCmSquared;

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;
        }
    }

    /**
     * compute Joules/m2 (integrated over wavelength)
     *
     * @param uWattPerCmSquared
     * @param integrationTimeSeconds
     * @return Joules per square meter, or 0.0 if error detected : see
     * {@link #getLastErrorCode()}
     */
    public double compute_JoulesPerMSquared(double uWattPerCmSquared,
            double integrationTimeSeconds) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            // Multiplying by 10000 cm2 per m2 and dividing by 1e6 uJ per J is a net division by
            // 100. 10 uJ/cm2 gives 0.1 J/m2.
            double JPerMSquared
                    = compute_uJoulesPerCmSquared(uWattPerCmSquared, integrationTimeSeconds)
                    * 100.0 * 100.0 / 1e6;
            return JPerMSquared;

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;
        }
    }

    /**
     * Compute energy in micro-Joules/cm2/nm
     *
     * @param uWPerCmSquaredPerNm
     * @param IntegrationTimeSeconds
     * @return micro-Joules per cm2 per nm
     */
    public double[] compute_uJoulesPerCmSquaredPerNm(double[] uWPerCmSquaredPerNm,
            double IntegrationTimeSeconds) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            double[] result = new double[uWPerCmSquaredPerNm.length];
            for (int i = 0; i < uWPerCmSquaredPerNm.length; i++) {
                // Each bin is scaled on its own. Micro-Watts times seconds gives micro-Joules per
                // cm2 per nm.
                result[i] = uWPerCmSquaredPerNm[i] * IntegrationTimeSeconds;
            }
            return result;

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new double[0];
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return new double[0];
        }
    }

    /**
     * Compute micro-Joules per nanometer
     *
     * @param uWPerCmSquaredPerNm
     * @param integrationTimeSeconds
     * @param areaSquareCentimeters
     * @return micro-Joules per/nanometers
     */
    public double[] compute_uJoulesPerNm(double[] uWPerCmSquaredPerNm,
            double integrationTimeSeconds, double areaSquareCentimeters) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            double[] result = compute_uJoulesPerCmSquaredPerNm(uWPerCmSquaredPerNm, integrationTimeSeconds);
            for (int i = 0; i < result.length; i++) {
                // Multiplying by the area removes the per-cm2. 2 uJ/cm2/nm over 3 cm2 gives 6
                // uJ/nm.
                result[i] *= (areaSquareCentimeters);
            }
            return result;

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new double[0];
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return new double[0];
        }
    }

    /**
     * Compute Joules per nanometer
     *
     * @param uWPerCmSquaredPerNm
     * @param integrationTimeSeconds
     * @param areaSquareCentimeters
     * @return Joules per nanometer
     */
    public double[] compute_JoulesPerNm(double[] uWPerCmSquaredPerNm,
            double integrationTimeSeconds, double areaSquareCentimeters) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            double[] result = compute_uJoulesPerNm(uWPerCmSquaredPerNm,
                    integrationTimeSeconds, areaSquareCentimeters);
            for (int i = 0; i < result.length; i++) {
                // 1e6 uJ per J. 6 uJ/nm becomes 6e-6 J/nm.
                result[i] /= 1e6;
            }
            return result;

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new double[0];
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return new double[0];
        }
    }

    /**
     * Compute Joules per cm2 per nanometer
     *
     * @param uWPerCmSquaredPerNm
     * @param integrationTimeSeconds
     * @return Joules per cm2 per nm
     */
    public double[] compute_JoulesPerCmSquaredNm(double[] uWPerCmSquaredPerNm,
            double integrationTimeSeconds) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            double[] result = compute_uJoulesPerCmSquaredPerNm(uWPerCmSquaredPerNm, integrationTimeSeconds);
            for (int i = 0; i < result.length; i++) {
                // 1e6 uJ per J, applied to each per-cm2 bin.
                result[i] /= 1e6;
            }
            return result;

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new double[0];
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return new double[0];
        }
    }

    /**
     * Compute Joules per m2 per nanometer
     *
     * @param uWPerCmSquaredPerNm
     * @param integrationTimeSeconds
     * @return Joules per m2 per nm
     */
    public double[] compute_JoulesPerMSquaredNm(double[] uWPerCmSquaredPerNm,
            double integrationTimeSeconds) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            double[] result = compute_JoulesPerCmSquaredNm(uWPerCmSquaredPerNm, integrationTimeSeconds);
            for (int i = 0; i < result.length; i++) {
                // One m2 is 10000 cm2, so per-cm2 values grow by 10000. 1e-6 J/cm2/nm becomes 0.01
                // J/m2/nm.
                result[i] *= 10000.0;
            }
            return result;

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new double[0];
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return new double[0];
        }
    }

    /**
     * Get power in micro-watts over the area of the front surface
     *
     * @param wavelengths nanometers
     * @param uWPerCmSquaredPerNm
     * @param startingWavelength nanometers
     * @param endingWavelength nanometers
     * @param method
     * @param surfaceAreaCmSquared
     * @return micro-Watts
     */
    public double compute_uWatt(double[] wavelengths,
            double[] uWPerCmSquaredPerNm, double startingWavelength,
            double endingWavelength, IntegrationMethod method,
            double surfaceAreaCmSquared) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            double uWattPerCmSquared = compute_uWattPerCmSquared(wavelengths, uWPerCmSquaredPerNm,
                    startingWavelength, endingWavelength, method);
            if (getLastErrorCode() != 0) {
                return 0.0;
            }
            // The band-integrated density is multiplied by the area.
            return compute_uWatt(uWattPerCmSquared, surfaceAreaCmSquared);

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;
        }
    }

    /**
     * Multiplies a band-integrated power density by the collecting area. 5 uW/cm2 over 2 cm2 gives
     * 10 uW.
     */
    public double compute_uWatt(double uWattPerCmSquared, double surfaceAreaCmSquared) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            double uWatt = uWattPerCmSquared * surfaceAreaCmSquared;
            return uWatt;

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;
        }
    }

    /**
     * compute Watts
     *
     * @param uWattPerCmSquared
     * @param surfaceAreaCmSquared
     * @return Watts
     */
    public double compute_Watt(double uWattPerCmSquared, double surfaceAreaCmSquared) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            // Dividing by 1e6 uW per W: 5 uW/cm2 over 2 cm2 gives 1e-5 W.
            double Watt = uWattPerCmSquared * surfaceAreaCmSquared / 1e6;
            return Watt;

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;
        }
    }

    /**
     * convert to micro-watts per nanometer
     *
     * @param uWPerCmSquaredPerNm
     * @param surfaceAreaCmSquared
     * @return micro-watts per nanometer
     */
    public double[] compute_uWattPerNm(double[] uWPerCmSquaredPerNm,
            double surfaceAreaCmSquared) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            double[] result = new double[uWPerCmSquaredPerNm.length];
            for (int i = 0; i < uWPerCmSquaredPerNm.length; i++) {
                // Each bin is multiplied by the area, turning uW/cm2/nm into uW/nm.
                result[i] = uWPerCmSquaredPerNm[i] * surfaceAreaCmSquared;
            }
            return result;

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new double[0];
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return new double[0];
        }
    }

    /**
     * convert to Watts per nanometer
     *
     * @param uWPerCmSquaredPerNm
     * @param surfaceAreaCmSquared
     * @return Watts per nm
     */
    public double[] compute_WattPerNm(double[] uWPerCmSquaredPerNm,
            double surfaceAreaCmSquared) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            double[] result = new double[uWPerCmSquaredPerNm.length];
            for (int i = 0; i < uWPerCmSquaredPerNm.length; i++) {
                // Area scaling and the uW-to-W step happen in one expression. 4 uW/cm2/nm over 0.5
                // cm2 gives 2e-6 W/nm.
                result[i] = uWPerCmSquaredPerNm[i] * surfaceAreaCmSquared / 1e6;
            }
            return result;

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new double[0];
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return new double[0];
        }
    }

    /**
     * Get the total energy over surface area and integration time, in
     * micro-Joules, over wavelength bandwidth
     *
     * @param wavelengths nanometers
     * @param uWPerCmSquaredPerNm
     * @param startingWavelength nanometers
     * @param endingWavelength nanometers
     * @param method
     * @param integrationTimeSeconds seconds
     * @param surfaceAreaCmSquared
     * @return micro-Joules, or 0.0 if error detected : see {@link #getLastErrorCode()}
     */
    public double compute_uJoules(double[] wavelengths,
            double[] uWPerCmSquaredPerNm, double startingWavelength,
            double endingWavelength, IntegrationMethod method,
            double integrationTimeSeconds, double surfaceAreaCmSquared) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            double uWatt = compute_uWatt(wavelengths, uWPerCmSquaredPerNm,
                    startingWavelength, endingWavelength, method,
                    surfaceAreaCmSquared);
            if (getLastErrorCode() != 0) {
                return 0.0;
            }
            // Micro-Watts times seconds is micro-Joules. 10 uW for 3 s gives 30 uJ.
            return compute_uJoules(uWatt, integrationTimeSeconds);

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;
        }
    }

    /**
     * convert uW to uJ
     *
     * @param uWatt
     * @param integrationTimeSeconds
     * @return micro-Joules, or 0.0 if error detected : see {@link #getLastErrorCode()}
     */
    public double compute_uJoules(double uWatt, double integrationTimeSeconds) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            double uJoules = uWatt * integrationTimeSeconds;
            return uJoules;

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;
        }
    }

    /**
     * convert uW to J
     *
     * @param uWatt
     * @param integrationTimeSeconds
     * @return Joules
     */
    public double compute_Joules(double uWatt, double integrationTimeSeconds) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            // 10 uW for 3 s is 30 uJ, which is 3e-5 J.
            double Joule = uWatt * integrationTimeSeconds / 1e6;
            return Joule;

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;
        }
    }

    /**
     * Return energy value in electron volts, eV for the wavelength bandwidth
     * under study.
     *
     * @param wavelengths nanometers
     * @param uWPerCmSquaredPerNm
     * @param startingWavelength nanometers
     * @param endingWavelength nanometers
     * @param method
     * @param integrationTimeSeconds seconds
     * @param surfaceAreaCmSquared cm2
     * @return electron volts, eV or 0.0 if error detected : see {@link #getLastErrorCode()}
     */
    public double computeElectronVolts_eV(double[] wavelengths,
            double[] uWPerCmSquaredPerNm, double startingWavelength,
            double endingWavelength, IntegrationMethod method,
            double integrationTimeSeconds, double surfaceAreaCmSquared) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            double uJoules = compute_uJoules(wavelengths, uWPerCmSquaredPerNm,
                    startingWavelength, endingWavelength, method,
                    integrationTimeSeconds, surfaceAreaCmSquared);
            if (getLastErrorCode() != 0) {
                return 0.0;
            }
            // Micro-Joules are turned into joules first, because the conversion below expects
            // joules.
            return computeElectronVolts_eV(uJoules / 1e6);

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;
        }
    }

    /**
     * Get electron volts per nanometers
     *
     * @param uWPerCmSquaredPerNm
     * @param integrationTimeSeconds
     * @param surfaceAreaCmSquared
     * @return eV per nm
     */
    public double[] computeElectronVolts_eVNm(double[] uWPerCmSquaredPerNm,
            double integrationTimeSeconds, double surfaceAreaCmSquared) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            double[] result = new double[uWPerCmSquaredPerNm.length];
            for (int i = 0; i < uWPerCmSquaredPerNm.length; i++) {
                // uW/cm2/nm times seconds times cm2 is uJ/nm, and dividing by 1e6 gives J/nm. 1
                // uW/cm2/nm for 1 s over 1 cm2 gives 1e-6 J/nm, about 6.24e12 eV/nm.
                double joulesPerNm
                        = uWPerCmSquaredPerNm[i] * integrationTimeSeconds * surfaceAreaCmSquared / 1e6;
                result[i] = computeElectronVolts_eV(joulesPerNm);
            }
            return result;

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new double[0];
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return new double[0];
        }
    }

    /**
     * Get electron volts from joules value
     *
     * @param joules
     * @return eV
     */
    public double computeElectronVolts_eV(double joules) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            // One electron volt is about 1.602e-19 J, so 1 J is about 6.24e18 eV.
            return joules / PhysicalConstants.JOULES_PER_ELECTRON_VOLT.getValue();

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;
        }
    }

    /**
     * get power using dB relative to 1 milliWatt scale
     *
     * @param wavelengths nanometers
     * @param uWPerCmSquaredPerNm
     * @param startingWavelength nanometers
     * @param endingWavelength nanometers
     * @param method
     * @param surfaceAreaCmSquared cm2
     * @return dBm or 0.0 if error detected : see {@link #getLastErrorCode()}
     */
    public double compute_dBm(double[] wavelengths,
            double[] uWPerCmSquaredPerNm, double startingWavelength,
            double endingWavelength, IntegrationMethod method,
            double surfaceAreaCmSquared) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            double uWatt = compute_uWatt(wavelengths, uWPerCmSquaredPerNm,
                    startingWavelength, endingWavelength, method, surfaceAreaCmSquared);
            if (getLastErrorCode() != 0) {
                return 0.0;
            }
            // The area was already applied by compute_uWatt. A zero power here is turned into
            // negative infinity dBm by the conversion.
            return compute_dBm(uWatt, surfaceAreaCmSquared);

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;
        }
    }

    /**
     * Get dBm per nanometers
     *
     * @param uWPerCmSquaredPerNm
     * @param surfaceAreaCmSquared
     * @return dBm per nanometer, -200 where the power is zero
     */
    public double[] compute_dBmNm(double[] uWPerCmSquaredPerNm,
            double surfaceAreaCmSquared) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            double[] result = new double[uWPerCmSquaredPerNm.length];
            for (int i = 0; i < uWPerCmSquaredPerNm.length; i++) {
                // Power of this bin over the collecting area, in micro-Watts per nm.
                double uWatt = uWPerCmSquaredPerNm[i] * surfaceAreaCmSquared;

                result[i] = compute_dBm(uWatt, surfaceAreaCmSquared);
                // The log of zero power is negative infinity. It is replaced by -200 dBm so the
                // array stays finite for display. A NaN from negative power is left unchanged.
                if (result[i] == Double.NEGATIVE_INFINITY) {
                    result[i] = -200.0;
                }
            }
            return result;

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new double[0];
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return new double[0];
        }
    }

    /**
     * make the conversion from uW to dBm
     *
     * @param uWatt
     * @param surfaceAreaCmSquared
     * @return dBm
     */
    public double compute_dBm(double uWatt, double surfaceAreaCmSquared) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            // dBm is 10 * log10(P / 1 mW), so microwatts are first turned into milliwatts.
            double mWatt = uWatt / 1000.0;
            // Dividing natural logs by ln 10 gives log10. 1000 uW gives 0 dBm and 10 uW gives -20
            // dBm. Zero power gives negative infinity and negative power gives NaN; neither
            // throws, so no error code is set.
            double dBm = 10.0 * Math.log(mWatt) / Math.log(10.0);
            return dBm;

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;
        }
    }

    /**
     * compute the number of photons per surface area and time, on wavelength
     * bandwidth specified.
     *
     * @param wavelengths nanometers
     * @param uWPerCmSquaredPerNm
     * @param startingWavelength nanometers
     * @param endingWavelength nanometers
     * @param method
     * @return photons per cm2 per second, or 0.0 if error detected : see {@link #getLastErrorCode()}
     */
    public double computePhotonsPerCmSquaredPerSecond(double[] wavelengths,
            double[] uWPerCmSquaredPerNm, double startingWavelength,
            double endingWavelength, IntegrationMethod method) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            ArrayMath am = new ArrayMath();
            // One photon carries h*c/lambda of energy, so the photon count in a bin is power times
            // lambda over h*c. Multiplying by wavelength before integrating lets a single
            // integration give the count. ArrayMath errors are copied and 0.0 is returned.
            double[] energyPerWavelength = am.multiplyArray(uWPerCmSquaredPerNm, wavelengths);
            if (am.getLastErrorCode() != 0) {
                setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
                return 0.0;
            }
            NumericalMethods nm = new NumericalMethods();
            double integral = nm.integrate(wavelengths, energyPerWavelength,
                    startingWavelength, endingWavelength, method);
            if (nm.getLastErrorCode() != 0) {
                setErrorCode(nm.getLastErrorCode(), nm.getLastErrorDescription());
                return 0.0;
            }
            // With h*c about 1.986e-25 J*m, an integral of 1 uW*nm per cm2 gives 1e-15 /
            // 1.986e-25, about 5.03e9 photons per cm2 per second.
            double h = PhysicalConstants.PLANCK_CONSTANT_h.getValue();
            double c = PhysicalConstants.SPEED_OF_LIGHT_c.getValue();
            // 1e-15 converts micro-Watts times nanometers to Watts times meters
            double photonsPerCmSquaredPerSecond = integral * 1e-15 / (h * c);
            return photonsPerCmSquaredPerSecond;

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;
        }
    }

    /**
     * Returns the total number of photons per time integration and area, over
     * the optical bandwidth defined.
     *
     * @param wavelengths nanometers
     * @param uWPerCmSquaredPerNm
     * @param startingWavelength nanometers
     * @param endingWavelength nanometers
     * @param method
     * @param integrationTimeSeconds seconds
     * @param surfaceAreaCmSquared area in cm2
     * @return photons, or 0.0 if error detected : see
     * {@link #getLastErrorCode()}
     */
    public double computeTotalPhotons(double[] wavelengths,
            double[] uWPerCmSquaredPerNm, double startingWavelength,
            double endingWavelength, IntegrationMethod method,
            double integrationTimeSeconds, double surfaceAreaCmSquared) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            double photonsPerCmSquaredPerSecond = computePhotonsPerCmSquaredPerSecond(wavelengths,
                    uWPerCmSquaredPerNm, startingWavelength, endingWavelength, method);
            if (getLastErrorCode() != 0) {
                return 0.0;
            }
            return computeTotalPhotons(photonsPerCmSquaredPerSecond,
                    integrationTimeSeconds, surfaceAreaCmSquared);

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;

        }
    }

    /**
     * Computes total number of photons per nanometre, with input units in
     * micro-Watts per cm2 and per nm.
     *
     * @param wavelengths nanometers
     * @param uWPerCmSquaredPerNm
     * @param surfaceAreaCmSquared
     * @param integrationTimeSeconds
     * @return photons
     */
    public double[] computeTotalPhotonsNm(double[] wavelengths,
            double[] uWPerCmSquaredPerNm, double surfaceAreaCmSquared,
            double integrationTimeSeconds) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            double[] result = compute_uJoulesPerCmSquaredPerNm(uWPerCmSquaredPerNm, integrationTimeSeconds);
            for (int i = 0; i < result.length; i++) {
                // result holds uJ/cm2/nm at this point. Multiplying by area and dividing by 1e6 uJ
                // per J gives J/nm for the bin.
                double joulesPerNm = result[i] * surfaceAreaCmSquared / 1e6;
                // Nanometers to meters, so the photon energy comes out in joules.
                double wavelengthM = wavelengths[i] / 1e9;
                // Energy of a single photon at this wavelength. At 500 nm it is about 1.986e-25 /
                // 5e-7, roughly 3.97e-19 J.
                double energyPerPhoton = PhysicalConstants.PLANCK_CONSTANT_h.getValue()
                        * PhysicalConstants.SPEED_OF_LIGHT_c.getValue() / wavelengthM;
                // J/nm divided by J per photon gives photons per nm. wavelengths must be at least
                // as long as the input, or the read past its end is reported as code 1 with an
                // empty array. A zero wavelength makes the photon energy infinite and the bin 0.
                result[i] = joulesPerNm / energyPerPhoton;
            }
            return result;

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new double[0];
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return new double[0];
        }
    }

    /**
     * compute the total number of photons per time integration and area.
     *
     * @param photonsPerCmSquaredPerSecond
     * @param integrationTimeSeconds seconds
     * @param surfaceAreaCmSquared area in cm2
     * @return photons, or 0.0 if error detected : see {@link #getLastErrorCode()}
     */
    public double computeTotalPhotons(double photonsPerCmSquaredPerSecond, double integrationTimeSeconds,
            double surfaceAreaCmSquared) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            // Photon flux density times seconds times cm2 gives a photon count. 5e9 photons/cm2/s
            // for 2 s over 3 cm2 gives 3e10 photons.
            double photons = photonsPerCmSquaredPerSecond * integrationTimeSeconds * surfaceAreaCmSquared;
            return photons;

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;

        }
    }

    /**
     * convert the energy into moles of photons.
     *
     * @param wavelengths nanometers
     * @param uWPerCmSquaredPerNm
     * @param startingWavelength nanometers
     * @param endingWavelength nanometers
     * @param method
     * @param integrationTimeSeconds
     * @param surfaceAreaCmSquared cm2
     * @return moles of photons, or 0.0 if error detected : see
     * {@link #getLastErrorCode()}
     */
    public double computeMolesOfPhotons(double[] wavelengths,
            double[] uWPerCmSquaredPerNm, double startingWavelength,
            double endingWavelength, IntegrationMethod method,
            double integrationTimeSeconds, double surfaceAreaCmSquared) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            double photons = computeTotalPhotons(wavelengths, uWPerCmSquaredPerNm,
                    startingWavelength, endingWavelength, method,
                    integrationTimeSeconds, surfaceAreaCmSquared);
            if (getLastErrorCode() != 0) {
                return 0.0;
            }
            return computeMolesOfPhotons(photons);

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;

        }
    }

    /**
     * Returns the moles of photons per nanometers. This is photons but in moles
     * per nanometer. From micro-Watts per nm and per cm2 inputs.
     *
     * @param wavelengths nanometers
     * @param uWPerCmSquaredPerNm
     * @param surfaceAreaCmSquared
     * @param integrationTimeSeconds
     * @return moles of photons
     */
    public double[] computeMolesOfPhotons(double[] wavelengths,
            double[] uWPerCmSquaredPerNm, double surfaceAreaCmSquared,
            double integrationTimeSeconds) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            double[] result = computeTotalPhotonsNm(wavelengths, uWPerCmSquaredPerNm,
                    surfaceAreaCmSquared, integrationTimeSeconds);
            for (int i = 0; i < result.length; i++) {
                // Dividing by Avogadro's number, about 6.022e23, turns photon counts into moles.
                result[i] /= PhysicalConstants.AVOGADRO_NUMBER_N_A.getValue();
            }
            return result;

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new double[0];
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return new double[0];

        }
    }

    /**
     * Get the micro-moles of photons per nanometer
     *
     * @param wavelengths nanometers
     * @param uWPerCmSquaredPerNm
     * @param surfaceAreaCmSquared
     * @param integrationTimeSeconds
     * @return micro-moles of photons
     */
    public double[] compute_uMolesOfPhotons(double[] wavelengths,
            double[] uWPerCmSquaredPerNm, double surfaceAreaCmSquared,
            double integrationTimeSeconds) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            double[] result = computeMolesOfPhotons(wavelengths, uWPerCmSquaredPerNm,
                    surfaceAreaCmSquared, integrationTimeSeconds);
            for (int i = 0; i < result.length; i++) {
                // Moles to micro-moles.
                result[i] *= 1e6;
            }
            return result;

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new double[0];
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return new double[0];

        }
    }

    /**
     * Get the micro-moles of photons per nanometer, scaled by 10000 from cm2 to m2
     *
     * @param wavelengths nanometers
     * @param uWPerCmSquaredPerNm
     * @param surfaceAreaCmSquared
     * @param integrationTimeSeconds
     * @return micro-moles of photons/m2/sec/nm
     */
    public double[] compute_uMolesOfPhotons_per_m2_sec_nm(double[] wavelengths,
            double[] uWPerCmSquaredPerNm, double surfaceAreaCmSquared,
            double integrationTimeSeconds) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            double[] result = computeMolesOfPhotons(wavelengths, uWPerCmSquaredPerNm,
                    surfaceAreaCmSquared, integrationTimeSeconds);
            for (int i = 0; i < result.length; i++) {
                // Moles to micro-moles.
                result[i] *= 1e6;
            }
            for (int i = 0; i < result.length; i++) {
                // Applies the factor of 10000 cm2 per m2 to each bin, per cm2 of collecting area
                // and per second of integration time.
                result[i] *= 10000.0 / surfaceAreaCmSquared / integrationTimeSeconds;
            }
            return result;

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new double[0];
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return new double[0];

        }
    }

    /**
     * convert number of photons into moles of photons.
     *
     * @param totalPhotons
     * @return moles, or 0.0 if error detected : see {@link #getLastErrorCode()}
     */
    public double computeMolesOfPhotons(double totalPhotons) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            // 6.022e17 photons is about 1e-6 mol.
            double moles = totalPhotons / PhysicalConstants.AVOGADRO_NUMBER_N_A.getValue();
            return moles;

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;

        }
    }

    /**
     * get PAR, over a custom bandwidth, converted into micro-moles
     * (PAR=Photosynthetically Active Radiation)
     *
     * @param wavelengths nanometers
     * @param uW_cm2_nm
     * @param startWavelength
     * @param endWavelength
     * @param method
     * @param integrationTimeSeconds
     * @param surfaceAreaCmSquared surface acquisition area in cm2
     * @return PAR in micro-moles, or 0.0 if error detected : see
     * {@link #getLastErrorCode()}
     */
    public double computePARmicromoles(double[] wavelengths, double[] uW_cm2_nm,
            double startWavelength, double endWavelength, IntegrationMethod method,
            double integrationTimeSeconds, double surfaceAreaCmSquared) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            double parMolar = computeMolesOfPhotons(wavelengths, uW_cm2_nm,
                    startWavelength, endWavelength, method,
                    integrationTimeSeconds, surfaceAreaCmSquared);
            // Moles to micro-moles. 2.5e-7 mol gives 0.25 umol.
            double par = parMolar * 1e6;

            return par;

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;

        }
    }

    /**
     * get PAR (Photosynthetically Active Radiation), in micro-moles
     * per meter squared and per seconds.
     *
     * @param wavelengths nanometers
     * @param uW_cm2_nm
     * @param method
     * @param integrationTimeSeconds
     * @param startWavelength
     * @param endWavelength
     * @param surfaceAreaCmSquared collecting surface area, in cm2
     * @return PAR value, or 0.0 if error detected : see
     * {@link #getLastErrorCode()}
     */
    public double computePARmicromolesPerMeterSquaredPerSeconds(double[] wavelengths,
            double[] uW_cm2_nm, double startWavelength, double endWavelength, IntegrationMethod method,
            double integrationTimeSeconds, double surfaceAreaCmSquared) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            double result = computeMolesOfPhotons(wavelengths, uW_cm2_nm,
                    startWavelength, endWavelength, method,
                    integrationTimeSeconds, surfaceAreaCmSquared);
            result *= 1e6;

            // 1 cm2 is 1e-4 m2.
            double collectionAreaMSquared = surfaceAreaCmSquared * 0.0001;//in m2
            // 1 umol collected over 1 cm2 becomes 10000 umol per m2. A zero area gives Infinity or
            // NaN without an error code.
            result /= collectionAreaMSquared;
            // Dividing by time gives a rate. A zero integration time gives Infinity or NaN, not an
            // error code.
            result /= integrationTimeSeconds;
            return result;

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;

        }
    }

    /**
     * get PAR (Photosynthetically Active Radiation) between 400 and 700 nm, in micromoles.
     *
     * @param wavelengths nanometers
     * @param uW_cm2_nm
     * @param method
     * @param integrationTimeSeconds
     * @param surfaceAreaCmSquared collecting surface area, in cm2
     * @return PAR value, or 0.0 if error detected : see
     * {@link #getLastErrorCode()}
     */
    public double computePARmicromoles(double[] wavelengths, double[] uW_cm2_nm, IntegrationMethod method,
            double integrationTimeSeconds, double surfaceAreaCmSquared) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            // Uses the 400 to 700 nm band, passed as integer literals that widen to double.
            return computePARmicromoles(wavelengths, uW_cm2_nm, 400, 700, method,
                    integrationTimeSeconds, surfaceAreaCmSquared);

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;

        }
    }

    /**
     * gets Photosynthetically Active Radiation between 400 and 700 nm, in
     * micro-moles per meter squared and per second.
     *
     * @param wavelengths nanometers
     * @param uW_cm2_nm
     * @param method
     * @param integrationTimeSeconds
     * @param surfaceAreaCmSquared collecting surface area, in cm2
     * @return the PAR value, or 0.0 if error detected : see
     * {@link #getLastErrorCode()}
     */
    public double computePARmicromolesPerMeterSquaredPerSeconds(double[] wavelengths, double[] uW_cm2_nm,
            IntegrationMethod method, double integrationTimeSeconds, double surfaceAreaCmSquared) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);//put here to ensure that error code is set only if one is generated
            // Micro-moles over the 400 to 700 nm band, normalised below by area in m2 and by time.
            double result = computePARmicromoles(wavelengths, uW_cm2_nm, 400, 700, method,
                    integrationTimeSeconds, surfaceAreaCmSquared);
            // 1 cm2 is 1e-4 m2. 2 umol over 1 cm2 in 1 s gives 20000 umol/m2/s.
            double collectionAreaMSquared = surfaceAreaCmSquared * 0.0001;//in m2
            result /= collectionAreaMSquared;
            result /= integrationTimeSeconds;
            return result;

        } catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,
                    "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;

        }
    }
}
