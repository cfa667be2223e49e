package com.ralvadex.spam.advancedprocessing.colorspaces;

import com.ralvadex.spam.advancedprocessing.AdvancedColor;
import com.ralvadex.spam.advancedprocessing.CIEColor;
import com.ralvadex.spam.constants.DaylightSPD;
import com.ralvadex.spam.constants.TestColorSamples;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;
import com.ralvadex.spam.constants.observers.CIEColorObserver;
import com.ralvadex.spam.constants.testcolorsamples.CIETestColorSample;
import com.ralvadex.spam.coreprocessing.CoreBlackbodySpectrum;
import com.ralvadex.spam.coreprocessing.CoreCIERelativeDaylightSpectrum;
import com.ralvadex.spam.numericalmethods.NumericalMethods;
import com.ralvadex.spam.utilities.ErrorCodes;

import java.text.DecimalFormat;
import java.util.Vector;

/**
 * Computes the IES TM-30 fidelity index Rf and gamut index Rg of a light source.
 * <br><br>Method (TM-30-18): the reference illuminant is a blackbody below 4000 K, CIE daylight
 * above 5000 K and a mix of the two (equal luminance, weighted by CCT) in between. The samples
 * are rendered under the test source and the reference with the CIE 1964 10 degree observer and
 * converted to CAM02-UCS (La = 100 cd/m2, Yb = 20, average surround, complete adaptation).
 * Rf = 10 ln(exp((100 - 6.73 dE')/10) + 1) with dE' the mean colour difference; Rg is the area
 * of the test polygon of the 16 hue-bin averages divided by that of the reference, times 100.
 * <br><br>Sample set: the 99 colour evaluation samples of the standard are not held in this
 * library, so the samples rendered here are the CIE test colour samples (TestColorSamples).
 * Hue bins holding no sample are left out of the gamut polygons. The results therefore follow
 * the TM-30 method but are not the published Rf and Rg of a source.
 */
public class TM30 extends ColorSpaceDescriptor {

    /**
     * Nothing is computed here; every result keeps its default.
     */
    public TM30() {
    }

    /**
     * Computes Rf and Rg of the emissive colour's spectrum.
     * @param emissiveColor  Color of the emission source.
     */
    public TM30(CIEColor emissiveColor) {
        samples = TestColorSamples.getTestColorSamples();
        if (null == samples) {
            setErrorCode(ErrorCodes.ERROR_CODE_ILLEGAL_STATE_ERROR, "Illegal State Error (Test Color Samples Did Not Load)");
            return;
        }
        computeTM30(emissiveColor);
    }

    private void computeTM30(CIEColor emissiveColor) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            CIEColorObserver observer = new CIEColorObserver(CIEColorObserver.TEN_DEGREE);
            CIEIlluminant reference = computeReferenceIlluminant(emissiveColor, observer);
            if (0 != getLastErrorCode()) {
                return;
            }
            CIEIlluminant test = new CIEIlluminant(emissiveColor.getWavelengths(),
                    emissiveColor.getEnergySpectrum(), "", "");
            double[][] jabRef = computeSampleJab(observer, reference);
            double[][] jabTest = computeSampleJab(observer, test);
            if (jabRef.length != samples.length || jabTest.length != samples.length) {
                return;
            }
            // Fidelity: mean CAM02-UCS colour difference over all samples
            double sum = 0.0;
            double[] binRefA = new double[BINS], binRefB = new double[BINS];
            double[] binTestA = new double[BINS], binTestB = new double[BINS];
            int[] binCount = new int[BINS];
            for (int i = 0; i < samples.length; i++) {
                double dJ = jabTest[i][0] - jabRef[i][0];
                double da = jabTest[i][1] - jabRef[i][1];
                double db = jabTest[i][2] - jabRef[i][2];
                sum += Math.sqrt(dJ * dJ + da * da + db * db);
                // The bin follows the sample's hue under the reference.
                double hue = Math.toDegrees(Math.atan2(jabRef[i][2], jabRef[i][1]));
                if (hue < 0) {
                    hue += 360.0;
                }
                int bin = Math.min(BINS - 1, (int) (hue / (360.0 / BINS)));
                binRefA[bin] += jabRef[i][1];
                binRefB[bin] += jabRef[i][2];
                binTestA[bin] += jabTest[i][1];
                binTestB[bin] += jabTest[i][2];
                binCount[bin]++;
            }
            double meanDeltaE = sum / samples.length;
            Rf = 10.0 * Math.log(Math.exp((100.0 - RF_SCALE_FACTOR * meanDeltaE) / 10.0) + 1.0);
            // Gamut: polygons through the bin averages, in hue order
            Vector refPoints = new Vector();
            Vector testPoints = new Vector();
            for (int j = 0; j < BINS; j++) {
                if (binCount[j] > 0) {
                    refPoints.add(new Point2D(binRefA[j] / binCount[j], binRefB[j] / binCount[j]));
                    testPoints.add(new Point2D(binTestA[j] / binCount[j], binTestB[j] / binCount[j]));
                }
            }
            Polygon referenceGamut = new Polygon((Point2D[]) refPoints.toArray(new Point2D[0]));
            Polygon testGamut = new Polygon((Point2D[]) testPoints.toArray(new Point2D[0]));
            double refArea = referenceGamut.area();
            if (refArea > 0.0) {
                Rg = 100.0 * testGamut.area() / refArea;
            }
        }
        catch (NullPointerException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        }
        catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }
    }

    /**
     * Builds the reference illuminant on the source's wavelengths from its CCT.
     */
    private CIEIlluminant computeReferenceIlluminant(CIEColor emissiveColor, CIEColorObserver observer) {
        CorrelatedColorTemperature cctemp = new CorrelatedColorTemperature(emissiveColor);
        if (0 != cctemp.getLastErrorCode()) {
            setErrorCode(cctemp.getLastErrorCode(), cctemp.getLastErrorDescription());
            return new CIEIlluminant();
        }
        double cct = cctemp.getCorrelatedColorTemperature();
        colorTemperature = cct;
        double[] wavelengths = emissiveColor.getWavelengths();
        double[] planck = null;
        double[] daylight = null;
        if (cct < 5000.0) {
            CoreBlackbodySpectrum blackbody = new CoreBlackbodySpectrum();
            planck = blackbody.calcBlackbodySpectrumNormalized100At560Nm(cct, wavelengths);
            if (0 != blackbody.getLastErrorCode()) {
                setErrorCode(blackbody.getLastErrorCode(), blackbody.getLastErrorDescription());
                return new CIEIlluminant();
            }
        }
        if (cct > 4000.0) {
            CoreCIERelativeDaylightSpectrum day = new CoreCIERelativeDaylightSpectrum();
            double[] spd = day.computeRelativeDaylightSpectrum(cct);
            if (0 != day.getLastErrorCode()) {
                setErrorCode(day.getLastErrorCode(), day.getLastErrorDescription());
                return new CIEIlluminant();
            }
            NumericalMethods nm = new NumericalMethods();
            daylight = nm.interpolateSpectrumLagrange(DaylightSPD.wavelengths, spd, wavelengths, 3, true);
            if (0 != nm.getLastErrorCode()) {
                setErrorCode(nm.getLastErrorCode(), nm.getLastErrorDescription());
                return new CIEIlluminant();
            }
        }
        double[] referenceSPD;
        if (null == daylight) {
            referenceSPD = planck;
        } else if (null == planck) {
            referenceSPD = daylight;
        } else {
            // 4000 K to 5000 K: both spectra scaled to the same luminance, then mixed linearly in
            // CCT, all blackbody at 4000 K and all daylight at 5000 K.
            double yPlanck = luminance(wavelengths, planck, observer);
            double yDaylight = luminance(wavelengths, daylight, observer);
            double m = (cct - 4000.0) / 1000.0;
            referenceSPD = new double[wavelengths.length];
            for (int i = 0; i < referenceSPD.length; i++) {
                referenceSPD[i] = (1.0 - m) * planck[i] / yPlanck + m * daylight[i] / yDaylight;
            }
        }
        return new CIEIlluminant(wavelengths, referenceSPD, "", "");
    }

    private double luminance(double[] wavelengths, double[] spd, CIEColorObserver observer) {
        NumericalMethods nm = new NumericalMethods();
        double[] ybar = nm.interpolateSpectrumLagrange(observer.getYWavelengths(), observer.getYbar(), wavelengths, 3, true);
        double y = 0.0;
        for (int i = 0; i < wavelengths.length; i++) {
            double dl = (i == 0) ? wavelengths[1] - wavelengths[0]
                    : (i == wavelengths.length - 1) ? wavelengths[i] - wavelengths[i - 1]
                    : (wavelengths[i + 1] - wavelengths[i - 1]) / 2.0;
            y += spd[i] * ybar[i] * dl;
        }
        return y;
    }

    /**
     * Renders every sample under the illuminant and returns its CAM02-UCS J', a', b'. An empty
     * array is returned when a sample cannot be computed.
     */
    private double[][] computeSampleJab(CIEColorObserver observer, CIEIlluminant illuminant) {
        double[][] jab = new double[samples.length][];
        for (int i = 0; i < samples.length; i++) {
            CIETestColorSample sample = samples[i];
            AdvancedColor ac = new AdvancedColor();
            CIEColor c = ac.computeReflectiveChromaticity(sample.getWavelengths(), sample.getValues(),
                    observer, illuminant);
            if (0 != ac.getLastErrorCode()) {
                setErrorCode(ac.getLastErrorCode(), ac.getLastErrorDescription());
                return new double[0][];
            }
            jab[i] = cam02ucs(new double[] { c.getX(), c.getY(), c.getZ() },
                    new double[] { c.getXReference(), c.getYReference(), c.getZReference() });
        }
        return jab;
    }

    /**
     * CIECAM02 with the TM-30 viewing conditions, then the CAM02-UCS uniform space.
     * @param xyz  sample tristimulus values, white at Y = 100
     * @param xyzW white tristimulus values
     * @return J', a', b'
     */
    static double[] cam02ucs(double[] xyz, double[] xyzW) {
        final double La = 100.0, Yb = 20.0, c = 0.69, Nc = 1.0;
        double Yw = xyzW[1];
        double k = 1.0 / (5.0 * La + 1.0);
        double k4 = k * k * k * k;
        double Fl = 0.2 * k4 * (5.0 * La) + 0.1 * (1.0 - k4) * (1.0 - k4) * Math.cbrt(5.0 * La);
        double n = Yb / Yw;
        double Nbb = 0.725 * Math.pow(1.0 / n, 0.2);
        double z = 1.48 + Math.sqrt(n);

        double[] rgbW = multiply(M_CAT02, xyzW);
        double[] rgb = multiply(M_CAT02, xyz);
        // Complete adaptation (D = 1) to the white
        double[] rgbCW = new double[3];
        double[] rgbC = new double[3];
        for (int i = 0; i < 3; i++) {
            rgbCW[i] = Yw / rgbW[i] * rgbW[i];
            rgbC[i] = Yw / rgbW[i] * rgb[i];
        }
        double[] aw = compress(multiply(M_HPE_CAT02_INV, rgbCW), Fl);
        double[] a = compress(multiply(M_HPE_CAT02_INV, rgbC), Fl);

        double Aw = (2.0 * aw[0] + aw[1] + aw[2] / 20.0 - 0.305) * Nbb;
        double A = (2.0 * a[0] + a[1] + a[2] / 20.0 - 0.305) * Nbb;
        double ca = a[0] - 12.0 * a[1] / 11.0 + a[2] / 11.0;
        double cb = (a[0] + a[1] - 2.0 * a[2]) / 9.0;
        double h = Math.atan2(cb, ca);
        double et = 0.25 * (Math.cos(h + 2.0) + 3.8);
        double J = 100.0 * Math.pow(A / Aw, c * z);
        double t = (50000.0 / 13.0 * Nc * Nbb * et * Math.hypot(ca, cb)) / (a[0] + a[1] + 21.0 / 20.0 * a[2]);
        double C = Math.pow(t, 0.9) * Math.sqrt(J / 100.0) * Math.pow(1.64 - Math.pow(0.29, n), 0.73);
        double M = C * Math.pow(Fl, 0.25);

        double Jp = 1.7 * J / (1.0 + 0.007 * J);
        double Mp = Math.log(1.0 + 0.0228 * M) / 0.0228;
        return new double[] { Jp, Mp * Math.cos(h), Mp * Math.sin(h) };
    }

    private static double[] compress(double[] rgb, double Fl) {
        double[] out = new double[3];
        for (int i = 0; i < 3; i++) {
            double p = Math.pow(Fl * Math.abs(rgb[i]) / 100.0, 0.42);
            out[i] = Math.signum(rgb[i]) * 400.0 * p / (27.13 + p) + 0.1;
        }
        return out;
    }

    private static double[] multiply(double[][] m, double[] v) {
        return new double[] {
            m[0][0] * v[0] + m[0][1] * v[1] + m[0][2] * v[2],
            m[1][0] * v[0] + m[1][1] * v[1] + m[1][2] * v[2],
            m[2][0] * v[0] + m[2][1] * v[1] + m[2][2] * v[2]
        };
    }

    /**
     * The TM-30 fidelity index Rf (0 to 100).
     */
    public double getFidelityIndex() {
        return Rf;
    }

    /**
     * The TM-30 gamut index Rg (100 = same gamut area as the reference).
     */
    public double getGamutIndex() {
        return Rg;
    }

    /**
     * The correlated color temperature that chose the reference illuminant.
     */
    public double getReferenceColorTemperature() {
        return colorTemperature;
    }

    /**
     * Fetch the list of values for this object: Rf, Rg and the reference CCT.
     * @return Array of ColorSpaceValue objects.
     */
    @Override
    public ColorSpaceValue[] getColorSpaceValues() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            Class[] nullArgs = new Class[0];
            ColorSpaceValue rf = new IndexValue(TM30.class.getMethod("getFidelityIndex", nullArgs), "TM30 Rf");
            ColorSpaceValue rg = new IndexValue(TM30.class.getMethod("getGamutIndex", nullArgs), "TM30 Rg");
            ColorSpaceValue cct = new ColorSpaceValue(TM30.class,
                    TM30.class.getMethod("getReferenceColorTemperature", nullArgs), nullArgs, "TM30 CCT") {
                @Override
                public Object getValueFrom(ColorSpaceDescriptor target) {
                    Object o = super.getValueFrom(target);
                    if (o instanceof Number) {
                        return Math.round(((Number) o).doubleValue()) + "K";
                    }
                    return o;
                }
            };
            return new ColorSpaceValue[] { rf, rg, cct };
        }
        catch (NoSuchMethodException ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }
        catch (Exception ex) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }
        return new ColorSpaceValue[0];
    }

    /**
     * An index shown with one decimal.
     */
    private static class IndexValue extends ColorSpaceValue {
        IndexValue(java.lang.reflect.Method method, String name) {
            super(TM30.class, method, new Object[0], name);
        }

        @Override
        public Object getValueFrom(ColorSpaceDescriptor target) {
            Object o = super.getValueFrom(target);
            if (o instanceof Number) {
                return new DecimalFormat("##0.0").format(o);
            }
            return o;
        }
    }

    /**
     * Convenience Method returns a name of this color space for GUI purposes.
     * @return Name of this color space - "TM-30".
     */
    public static String getDescription() {
        return "TM-30";
    }

    @Override
    public String toString() {
        return "Rf: " + Rf + ", Rg: " + Rg + " (" + Math.round(colorTemperature) + "K)";
    }

    private static final int BINS = 16;
    private static final double RF_SCALE_FACTOR = 6.73;

    private static final double[][] M_CAT02 = {
        { 0.7328, 0.4296, -0.1624 },
        { -0.7036, 1.6975, 0.0061 },
        { 0.0030, 0.0136, 0.9834 }
    };

    /**
     * M_HPE times the inverse of M_CAT02: from adapted CAT02 RGB to Hunt-Pointer-Estevez cone space.
     */
    private static final double[][] M_HPE_CAT02_INV = product(new double[][] {
        { 0.38971, 0.68898, -0.07868 },
        { -0.22981, 1.18340, 0.04641 },
        { 0.0, 0.0, 1.0 }
    }, new double[][] {
        { 1.096124, -0.278869, 0.182745 },
        { 0.454369, 0.473533, 0.072098 },
        { -0.009628, -0.005698, 1.015326 }
    });

    private static double[][] product(double[][] a, double[][] b) {
        double[][] r = new double[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                r[i][j] = a[i][0] * b[0][j] + a[i][1] * b[1][j] + a[i][2] * b[2][j];
            }
        }
        return r;
    }

    private CIETestColorSample[] samples = null;
    private double Rf = 0.0;
    private double Rg = 0.0;
    private double colorTemperature = 0.0;
}
