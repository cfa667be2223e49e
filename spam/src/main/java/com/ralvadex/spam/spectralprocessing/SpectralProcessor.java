/*
 * Runs a spectrum through a fixed chain of corrections and smoothing, with the options set by the
 * setters beforehand. First one baseline removal is chosen: the electric dark from reference
 * pixels, a constant baseline, or a stored dark spectrum. Then nonlinearity and stray light
 * corrections run, only if a baseline was removed. A subtracted dark spectrum is added back, and
 * boxcar smoothing runs last. The electric dark path keeps a ring buffer of per-spectrum dark
 * levels across calls, so results depend on earlier spectra. Failures are recorded through the
 * inherited error code and message instead of being thrown.
 */
package com.ralvadex.spam.spectralprocessing;

import com.ralvadex.spam.arraymath.ArrayMath;
import com.ralvadex.spam.numericalmethods.NumericalMethods;
import com.ralvadex.spam.utilities.ErrorCodes;
import com.ralvadex.spam.utilities.SPAMClass;

/**
 * Applies the configured corrections (electric dark, baseline, dark spectrum,
 * nonlinearity, stray light) and boxcar smoothing to a spectrum.
 */
public class SpectralProcessor extends SPAMClass {

    // Constructor(s):
    /**
     * Default class constructor.
     */
    public SpectralProcessor() {
        super();
    }

    // Public methods
    public void setNonlinearityCoefficients(double[] coefficients) {
        // The array reference is stored as given, so later changes the caller makes to it affect
        // every later correction.
        this.nonLinearityCoefficients = coefficients;
    }

    public void setElectricDarkPixelIndices(int[] electricDarkPixels) {
        this.electricDarkPixels = electricDarkPixels;
        // A null or empty index list turns the electric dark path off even when it is enabled, and
        // processing falls through to the baseline or dark spectrum options.
        if (null == electricDarkPixels || 0 == electricDarkPixels.length) {
            supportsElectricDarkCorrection = false;
        } else {
            supportsElectricDarkCorrection = true;
        }
    }

    public void setElectricDarkCorrectionMode(ElectricDarkCorrectionMode mode) {
        synchronized (synchObject) {
            try {
                electricDarkCorrectionMode = mode;
            } catch (Exception ex) {
                setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
            }
        }
    }

    public void setBoxcarWidth(int boxcarWidth) {
        synchronized (synchObject) {
            try {
                // Negative widths are clamped to 0, which turns smoothing off in processSpectrum.
                if (boxcarWidth < 0) {
                    this.boxcarWidth = 0;
                } else {
                    this.boxcarWidth = boxcarWidth;
                }
            } catch (Exception ex) {
                setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
            }
        }
    }

    public void storeDarkSpectrumForCorrections(double[] pixels) {
        try {
            // On null the previously stored dark spectrum, if any, stays in use.
            if (null == pixels) {
                setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
                return;
            }
            this.darkSpectrum = pixels;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }
    }

    public void enableElectricDarkCorrection(boolean enableFlag) {
        this.electricDarkCorrectionEnabled = enableFlag;
    }

    public void enableNonlinearityCorrection(boolean enableFlag) {
        this.nonLinearityCorrectionEnabled = enableFlag;
    }

    public void enableStrayLightCorrection(boolean enableFlag) {
        this.strayLightCorrectionEnabled = enableFlag;
    }

    /**
     * maximumIntensity is the full-scale value of one pixel; stray light scales the spectrum sum
     * against maximumIntensity times the pixel count.
     */
    public void setStrayLightCoefficients(double[] strayLightCoefficients, int maximumIntensity) {
        this.strayLightCoefficients = strayLightCoefficients;
        this.maximumIntensity = maximumIntensity;
    }

    public void setBaselineCorrectionEnabled(boolean enable) {
        baselineCorrectionEnabled = enable;
    }

    public void setBaseline(double bl) {
        baseline = bl;
    }

    /**
     * Applies the enabled corrections and smoothing to the given spectrum. The
     * given array may be modified in place.
     *
     * @param sample the raw spectrum
     * @return the processed spectrum, or an empty array on error
     */
    public double[] processSpectrum(double[] sample) {
        // The lock object is static, so calls on every instance of this class are serialized
        // against each other, not just calls on this one.
        synchronized (synchObject) {
            try {
                if (null == sample) {
                    setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
                    return new double[0];
                }
                double[] retval = sample;

                // This flag gates only the dark spectrum subtraction; electric dark and constant
                // baseline removal run whenever they are enabled.
                boolean needZeroBaseline = (nonLinearityCorrectionEnabled && null != nonLinearityCoefficients)
                        || (strayLightCorrectionEnabled && null != strayLightCoefficients);
                boolean subtractedDark = false;
                boolean hasZeroBaseline = false;

                // Only the first applicable branch runs, so electric dark takes priority over the
                // constant baseline, which takes priority over the dark spectrum.
                if (supportsElectricDarkCorrection && electricDarkCorrectionEnabled) {
                    retval = correctForElectricDark(retval);
                    hasZeroBaseline = true;
                } else if (baselineCorrectionEnabled) {
                    for (int i = 0; i < retval.length; i++) {
                        retval[i] -= baseline;
                    }
                    hasZeroBaseline = true;
                } else if (needZeroBaseline && null != darkSpectrum && darkSpectrum.length == retval.length) {
                    // do regular dark correction if electric dark corrections are not enabled
                    for (int i = 0; i < darkSpectrum.length; i++) {
                        retval[i] -= darkSpectrum[i];
                    }
                    // A dark spectrum whose length differs from the sample is skipped entirely,
                    // leaving hasZeroBaseline false and so also skipping nonlinearity and stray
                    // light.
                    subtractedDark = true;
                    hasZeroBaseline = true;
                } else {
                    hasZeroBaseline = false;
                }

                // If electric dark correction failed it returned an empty array, so these steps
                // and smoothing then run on zero pixels and the empty array is returned.
                if (nonLinearityCorrectionEnabled && null != nonLinearityCoefficients && hasZeroBaseline) {
                    retval = correctForNonLinearity(retval);
                }

                if (strayLightCorrectionEnabled && null != strayLightCoefficients && hasZeroBaseline) {
                    retval = correctForStrayLight(retval);
                }

                // Adding the dark back restores the original offset, keeping only the corrections'
                // effect: a pixel of 1000 with dark 100 becomes 900, is corrected to, say, 905,
                // and is returned as 1005.
                if (subtractedDark) {
                    for (int i = 0; i < darkSpectrum.length; i++) {
                        retval[i] += darkSpectrum[i];
                    }
                }

                // Smoothing writes into a new array; every earlier step modified the caller's
                // array in place.
                if (boxcarWidth > 0) {
                    retval = boxcarAverage(retval);
                }

                return retval;
            } catch (Exception ex) {
                setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
                return new double[0];
            }
        }
    }

    // Private methods
    private double[] correctForStrayLight(double[] pixels) {
        // The field starts as an empty array and processSpectrum checks only for null, so this
        // guard is what handles empty coefficients.
        if (null == strayLightCoefficients || 0 == strayLightCoefficients.length) {
            // no stray light coefs, simply return the original array
            return pixels;
        }

        // maximum possible sum of values in pixels
        double intensity = maximumIntensity * pixels.length;

        // sum of actual values in pixels
        double sum = pixels[0];
        // Index 0 seeds the sum and the loop adds the rest; an empty spectrum throws here and
        // processSpectrum's catch returns an empty array.
        for (int i = pixels.length - 1; i > 0; i--) {
            sum += pixels[i];
        }

        // Coefficient 0 is a flat offset and optional coefficient 1 a slope over pixel index, both
        // scaled by sum over intensity: with coefficients {0.01, 0.001}, maximumIntensity 1000 and
        // four pixels of 500, intensity is 4000, sum 2000, and pixel 3 loses 0.005 + 0.0015 =
        // 0.0065.
        double correction = (strayLightCoefficients[0] * sum) / intensity;
        double slope = 0;
        if (strayLightCoefficients.length >= 2) {
            slope = strayLightCoefficients[1];
        }
        for (int i = pixels.length - 1; i >= 0; i--) {
            pixels[i] -= correction + (slope * i * sum) / intensity;
        }

        return pixels;
    }

    private double[] correctForElectricDark(double[] pixels) {
        try {
            double averageDarkValue = 0;

            // Each index must lie inside the spectrum; an out-of-range index throws and the catch
            // below returns an empty array.
            if (electricDarkPixels.length > 0) {
                for (int i = 0; i < electricDarkPixels.length; i++) {
                    averageDarkValue += pixels[electricDarkPixels[i]];
                }
                averageDarkValue = averageDarkValue / electricDarkPixels.length;
            } else {
                averageDarkValue = 0;
            }

            // The field is already allocated at construction, so this only matters if it was ever
            // set to null.
            if (null == electricDarkRingBuffer) {
                electricDarkRingBuffer = new double[ELECTRIC_DARK_RING_BUFFER_SIZE];
                for (int i = 0; i < ELECTRIC_DARK_RING_BUFFER_SIZE; i++) {
                    electricDarkRingBuffer[i] = 0;
                }
            }

            // Store the current dark value
            electricDarkRingBuffer[currentElectricDarkRingBufferIndex] = averageDarkValue;

            // Move the current dark index to the next spot in the ring buffer
            currentElectricDarkRingBufferIndex++;

            // The count stops at the buffer size while the index wraps to 0, so after 17 spectra
            // the next write goes to slot 2 and the count stays 15.
            if (numberOfDarkValuesAccumulated < ELECTRIC_DARK_RING_BUFFER_SIZE) {
                numberOfDarkValuesAccumulated++;
            }

            if (currentElectricDarkRingBufferIndex >= ELECTRIC_DARK_RING_BUFFER_SIZE) {
                currentElectricDarkRingBufferIndex = 0;
            }

            // Take the average of the dark values in the ring buffer
            double ringBufferAverage = 0;
            NumericalMethods nm = new NumericalMethods();
            // IMMEDIATE passes only the range of filled slots, 0 to count minus 1, while
            // RUNNING_AVERAGE passes the whole buffer, including slots still zero before 15
            // spectra have arrived; changing the mode does not reset the buffer.
            switch (electricDarkCorrectionMode) {
                case IMMEDIATE:
                    ringBufferAverage = nm.average(electricDarkRingBuffer, 0, numberOfDarkValuesAccumulated - 1);
                    if (0 != nm.getLastErrorCode()) {
                        setErrorCode(nm.getLastErrorCode(), nm.getLastErrorDescription());
                    }
                    break;
                case RUNNING_AVERAGE:
                default:
                    ringBufferAverage = nm.average(electricDarkRingBuffer);
                    if (0 != nm.getLastErrorCode()) {
                        setErrorCode(nm.getLastErrorCode(), nm.getLastErrorDescription());
                    }
                    break;
            }

            // Subtract the running average from the current spectrum to get the electric dark corrected spectrum
            ArrayMath am = new ArrayMath();
            // Errors from the helper are copied into this object's error state, since callers only
            // read errors from this class.
            pixels = am.subtractConstant(pixels, ringBufferAverage);
            if (0 != am.getLastErrorCode()) {
                setErrorCode(am.getLastErrorCode(), am.getLastErrorDescription());
                return new double[0];
            }
            return pixels;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
            return new double[0];
        }
    }

    private double[] correctForNonLinearity(double[] pixels) {
        // An empty result here is returned by processSpectrum as the processed spectrum, with a
        // warning recorded.
        if (null == nonLinearityCoefficients || 0 == nonLinearityCoefficients.length) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "Warning: no nonlinearity coefficients available");
            return new double[0];
        }

        try {
            double accumulator = 0.0;
            double factor = 0.0;
            double pixel = 0.0;

            // Each pixel p is divided by the polynomial c0 + c1*p + c2*p^2 + ..., with accumulator
            // holding successive powers of p: coefficients {1.0, 0.0001} turn 1000 into 1000 / 1.1
            // = 909.09.
            for (int i = 0; i < pixels.length; i++) {
                // compute the correction factor for the current pixel
                factor = nonLinearityCoefficients[0];
                accumulator = pixel = pixels[i];
                for (int j = 1; j < nonLinearityCoefficients.length; j++) {
                    factor += accumulator * nonLinearityCoefficients[j];
                    accumulator *= pixel;
                }

                // divide the pixel value by the correction factor
                pixels[i] = pixel / factor;
            }

            return pixels;
        } catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
            return new double[0];
        }
    }

    /**
     * Each output is the mean of up to 2*boxcarWidth+1 neighbours, clipped at the ends and divided
     * by the count actually used: width 1 on {3, 6, 9} gives {4.5, 6, 7.5}.
     */
    private double[] boxcarAverage(double[] pixels) {
        double[] smoothedSpectrum = new double[pixels.length];

        // Walk through each pixel in the sample and average around that point using the box car width
        for (int pixelIndex = 0; pixelIndex < pixels.length; pixelIndex++) {
            int minimumIndex = pixelIndex - boxcarWidth;
            if (minimumIndex < 0) {
                minimumIndex = 0;
            }
            int maximumIndex = pixelIndex + boxcarWidth;
            if (maximumIndex >= pixels.length) {
                maximumIndex = pixels.length - 1;
            }

            double accumulator = 0;
            for (int boxcarIndex = minimumIndex; boxcarIndex <= maximumIndex; boxcarIndex++) {
                accumulator += pixels[boxcarIndex];
            }
            smoothedSpectrum[pixelIndex] = accumulator / (maximumIndex - minimumIndex + 1);
        }

        return smoothedSpectrum;
    }

    // Local Private Data
    private static final int ELECTRIC_DARK_RING_BUFFER_SIZE = 15;
    /**
     * Static, so the lock is shared by every instance, while the ring buffer and other state below
     * are per instance.
     */
    private static final Object synchObject = new Object();
    private double[] darkSpectrum = null;
    private double[] nonLinearityCoefficients = null;
    private boolean nonLinearityCorrectionEnabled = false;
    private boolean strayLightCorrectionEnabled = false;
    private double[] strayLightCoefficients = new double[0];
    private boolean supportsElectricDarkCorrection = false;
    /**
     * IMMEDIATE is the default, so early spectra are corrected using only the dark values seen so
     * far.
     */
    private ElectricDarkCorrectionMode electricDarkCorrectionMode = ElectricDarkCorrectionMode.IMMEDIATE;
    private boolean electricDarkCorrectionEnabled = false;
    private int[] electricDarkPixels = null;
    private int currentElectricDarkRingBufferIndex = 0;
    private int numberOfDarkValuesAccumulated = 0;
    private double[] electricDarkRingBuffer = new double[ELECTRIC_DARK_RING_BUFFER_SIZE];
    private int boxcarWidth = 0;
    private int maximumIntensity = 0;
    private double baseline = 0.0;
    private boolean baselineCorrectionEnabled = false;
}
