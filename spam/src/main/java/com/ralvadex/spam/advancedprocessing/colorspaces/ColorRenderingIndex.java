/*
 * Computes a color rendering index for an emissive color. It derives the correlated color
 * temperature and builds a reference illuminant: a blackbody below 5000 K, CIE daylight at or
 * above it. It then computes the reference and test chromaticities and the chromaticities of every
 * test color sample under both illuminants. The test sample coordinates are adapted toward the
 * reference white, and each U*V*W* difference becomes a special index R_i; R_a is the mean of the
 * first eight. All work runs from the constructor into fields that the accessors read, and
 * getColorSpaceValues publishes those accessors as reflective, formatted values.
 */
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

public class ColorRenderingIndex extends ColorSpaceDescriptor
{
    /**
     * Loads the shared test color samples first, because computeCRI indexes them. If they are
     * missing, nothing is computed: R_i stays null and R_a stays 0.0.
     */
    public ColorRenderingIndex(CIEColor emissiveColor)
    {
        testColorSamples = TestColorSamples.getTestColorSamples();
        if(null == testColorSamples)
        {
            setErrorCode(ErrorCodes.ERROR_CODE_ILLEGAL_STATE_ERROR, "Illegal State Error (Test Color Samples Did Not Load)");
        }
        else
        {
            computeCRI(emissiveColor);
        }
    }
    
    /**
     * Computes nothing, so every accessor returns field defaults. getSpecialCRI meets a null R_i,
     * which is caught as an undefined error and returns 0.0.
     */
    public ColorRenderingIndex()
    {
        
    }
    
    /**
     * Errors from the reference stage do not stop the run. Only a failure while scaling the test
     * color returns early. Every helper called here rewrites the shared error code, so the order
     * of the calls decides which error survives.
     */
    private void computeCRI(CIEColor emissiveColor)
    {
        try
        {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // * compute normalization factor based on Y value
            double scaleFactor = 100.0 / emissiveColor.getY();
            // * compute reference illuminant based on CCT using the original data
            CIEIlluminant referenceIlluminant = computeReferenceIlluminant(emissiveColor);
            // * compute reference color (emissive chromaticity using reference illuminant)
            AdvancedColor ac = new AdvancedColor();
            // The reference SPD is treated as an emissive spectrum, so the reference white has the
            // chromaticity of the reference light itself.
            CIEColor cieColor = ac.computeEmissiveChromaticity(referenceIlluminant.getWavelengths(),
                referenceIlluminant.getValues(), emissiveColor.getObserver(), referenceIlluminant);
            if(0 != ac.getLastErrorCode())
            {
                setErrorCode(ac.getLastErrorCode(), ac.getLastErrorDescription());
            }
            if(0 != cieColor.getLastErrorCode())
            {
                setErrorCode(cieColor.getLastErrorCode(), cieColor.getLastErrorDescription());
            }
            // The CRIColor constructor writes this object's error code when v is 0.
            CRIColor referenceColor = new CRIColor(cieColor);
            // Errors from the reference steps are kept so that the helpers below cannot clear them.
            int referenceErrorCode = getLastErrorCode();
            String referenceErrorDescription = getLastErrorDescription();
            // * scale CIE color and convert to CRIColor to get test color (with test illuminant)
            CIEIlluminant testIlluminant = new CIEIlluminant(emissiveColor.getWavelengths(),
                emissiveColor.getEnergySpectrum(), "", "");
            CRIColor testColor = scaleColor(emissiveColor, scaleFactor, testIlluminant);
            // scaleColor resets the code to success on entry, so this check sees only errors from
            // scaling, such as Y = 0. On this early return the scaling error is the one left
            // recorded.
            if(0 != getLastErrorCode())
            {
                return;
            }
            // * then compute deltaColor
            computeDeltaColor(referenceColor, testColor);
            // * compute test sample colors using both reference AND test illuminants
            CRIColor referenceTCSColors[] = computeTestSampleColors(emissiveColor.getObserver(), referenceIlluminant);
            // Both arrays follow the order of testColorSamples, so index i names the same sample
            // in each.
            CRIColor testTCSColors[] = computeTestSampleColors(emissiveColor.getObserver(), testIlluminant);
            // * compute u_ki' and v_ki values
            double uPrime_ki[] = compute_uPrime_ki(referenceColor, testColor, testTCSColors);
            double vPrime_ki[] = compute_vPrime_ki(referenceColor, testColor, testTCSColors);
            // * compute differences (one per test sample) and subtract from 100 for R_i's
            R_i = new double[testTCSColors.length];
            for(int i = 0; i < R_i.length; i++)
            {
                // Both U*V*W* points are taken relative to the reference white's u, v, because the
                // adapted test coordinates are already expressed against that white.
                UVWStar UVWref = new UVWStar(referenceTCSColors[i].get_u() - referenceColor.get_u(),
                    referenceTCSColors[i].get_v() - referenceColor.get_v(), referenceTCSColors[i].getY());
                UVWStar UVWtest = new UVWStar(uPrime_ki[i] - referenceColor.get_u(), 
                    vPrime_ki[i] - referenceColor.get_v(), testTCSColors[i].getY());
                double deltaE = UVWref.getDifference(UVWtest);
                // For example, deltaE = 2.0 gives 100 − 9.2 = 90.8, and deltaE = 0 gives 100.
                // There is no clamp, so large differences yield negative values.
                R_i[i] = 100.0 - (4.6 * deltaE); // * last step of algorithm for R_i
            }
            // * general CRI is the mean of the first eight special CRIs
            double total = 0.0;
            // Needs at least eight computed samples. With fewer, the array index throws and the
            // generic catch records an undefined error, leaving R_a unset.
            for(int i = 0; i < 8; i++)
            {
                total += R_i[i];
            }
            R_a = total / 8.0; // * here, final step of algorithm for R_a
            // Runs last so that a reference-stage error replaces the success codes written by the
            // helpers above.
            if(0 != referenceErrorCode)
            {
                setErrorCode(referenceErrorCode, referenceErrorDescription);
            }
        }
        catch(NullPointerException ex)
        {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        }
        catch(Exception ex)
        {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }
    }
    /**
     * For example, a CCT of 3000 K takes the blackbody path and 6500 K takes the daylight path.
     * Exactly 5000 K counts as daylight. After an exception a default CIEIlluminant is returned
     * with the error set.
     */
    private CIEIlluminant computeReferenceIlluminant(CIEColor emissiveColor)
    {
        try
        {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // * compute CCT, set colorTemperature variable and return a blackbody (below 5000K)
            //   or CIE daylight illuminant correlated with it over the color's wavelengths
            CorrelatedColorTemperature cctemp = new CorrelatedColorTemperature(emissiveColor);
            double cct = cctemp.computeCorrelatedColorTemperature(emissiveColor);
            if(0 != cctemp.getLastErrorCode())
            {
                setErrorCode(cctemp.getLastErrorCode(), cctemp.getLastErrorDescription());
            }
            // Stored even when the temperature computation reported an error, so
            // getReferenceColorTemperature always reflects the last attempt.
            colorTemperature = cct;
            double wavelengths[] = emissiveColor.getWavelengths();
            double referenceSPD[] = null;
            CIEIlluminant illu = null;
            if(cct < 5000.0)
            {
                CoreBlackbodySpectrum blackbody = new CoreBlackbodySpectrum();
                // The blackbody SPD is evaluated directly on the color's own wavelengths, so
                // unlike the daylight branch it needs no resampling.
                referenceSPD = blackbody.calcBlackbodySpectrumNormalized100At560Nm(cct, wavelengths);
                if(0 != blackbody.getLastErrorCode())
                {
                    setErrorCode(blackbody.getLastErrorCode(), blackbody.getLastErrorDescription());
                }
                illu = new CIEIlluminant(wavelengths, referenceSPD, "", "");
            }
            else  // 5000K or above
            {
                CoreCIERelativeDaylightSpectrum daylight = new CoreCIERelativeDaylightSpectrum();
                referenceSPD = daylight.computeRelativeDaylightSpectrum(cct); // this is over
                  // a different set of wavelengths that need interpolation
                if(0 != daylight.getLastErrorCode())
                {
                    setErrorCode(daylight.getLastErrorCode(), daylight.getLastErrorDescription());
                }
                NumericalMethods nm = new NumericalMethods();
                // Resamples the daylight SPD from its fixed table wavelengths onto the color's
                // wavelengths. This lets the reference and test illuminants share one sampling
                // grid.
                double interpolatedSPD[] = nm.interpolateSpectrumLagrange(DaylightSPD.wavelengths,
                    referenceSPD, wavelengths, 3, true);
                if(0 != nm.getLastErrorCode())
                {
                    setErrorCode(nm.getLastErrorCode(), nm.getLastErrorDescription());
                }
                illu = new CIEIlluminant(wavelengths, interpolatedSPD, "", "");
            }
            return illu;
        }
        catch(NullPointerException ex)
        {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        }
        catch(Exception ex)
        {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }
        return new CIEIlluminant();
    }
    /**
     * Computes the reflective chromaticity of each loaded sample under the given illuminant and
     * observer, keeping the order of testColorSamples. The first failing sample aborts with an
     * empty array and its error recorded.
     */
    private CRIColor[] computeTestSampleColors(CIEColorObserver observer, CIEIlluminant illuminant)
    {
        try
        {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            CRIColor samples[] = new CRIColor[testColorSamples.length];
            for(int i = 0; i < samples.length; i++)
            {
                CIETestColorSample tcs = testColorSamples[i];
                AdvancedColor ac = new AdvancedColor();
                CIEColor c = ac.computeReflectiveChromaticity(tcs.getWavelengths(),
                    tcs.getValues(), observer, illuminant);
                if(0 != ac.getLastErrorCode())
                {
                    setErrorCode(ac.getLastErrorCode(), ac.getLastErrorDescription());
                    return new CRIColor[0];
                }
                // A v of 0 makes CRIColor record an error here, but the loop goes on.
                samples[i] = new CRIColor(c);
            }
            return samples;
        }
        catch(NullPointerException ex)
        {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        }
        catch(Exception ex)
        {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }
        return new CRIColor[0];
    }
    
    /**
     * Computes u' = (10.872 + 0.404·(c_r/c_k)·c_i − 4·(d_r/d_k)·d_i) / (16.518 +
     * 1.481·(c_r/c_k)·c_i − (d_r/d_k)·d_i) for each sample i. For example, with all ratios 1 and
     * c_i = d_i = 0, u' = 10.872/16.518 ≈ 0.658.
     */
    private double[] compute_uPrime_ki(CRIColor r, CRIColor k, CRIColor[] samples)
    {
        try
        {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            double uPrime_ki[] = new double[samples.length];
            for(int i = 0; i < uPrime_ki.length; i++)
            {
                double numer = 10.872 + (0.404 * (r.get_c() / k.get_c()) * samples[i].get_c()) -
                    (4.0 * (r.get_d() / k.get_d()) * samples[i].get_d());
                double denom = 16.518 + (1.481 * (r.get_c() / k.get_c()) * samples[i].get_c()) -
                    (r.get_d() / k.get_d() * samples[i].get_d());
                // Only an exact zero is caught. A zero c or d in k produces infinity or NaN
                // instead of an exception.
                if(0.0 == denom) // avoid dividing by zero
                {
                    setErrorCode(ErrorCodes.ERROR_CODE_COLOR_CONVERSION_ERROR, "Cannot Convert Color (u' _ki divided by zero)");
                    return new double[0];
                }
                uPrime_ki[i] = numer / denom;
            }
            return uPrime_ki;
        }
        catch(NullPointerException ex)
        {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        }
        catch(Exception ex)
        {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }
        return new double[0];
    }
    /**
     * Uses the same denominator as compute_uPrime_ki with the constant numerator 5.52. For
     * example, when the denominator is 16.518, v' ≈ 0.334.
     */
    private double[] compute_vPrime_ki(CRIColor r, CRIColor k, CRIColor[] samples)
    {
        try
        {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            double vPrime_ki[] = new double[samples.length];
            for(int i = 0; i < vPrime_ki.length; i++)
            {
                double numer = 5.52;
                double denom = 16.518 + (1.481 * (r.get_c() / k.get_c()) * samples[i].get_c()) -
                    (r.get_d() / k.get_d() * samples[i].get_d());
                if(0.0 == denom) // avoid dividing by zero
                {
                    setErrorCode(ErrorCodes.ERROR_CODE_COLOR_CONVERSION_ERROR, "Cannot Convert Color (v' _ki divided by zero)");
                    return new double[0];
                }
                vPrime_ki[i] = numer / denom;
            }
            return vPrime_ki;
        }
        catch(NullPointerException ex)
        {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        }
        catch(Exception ex)
        {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }
        return new double[0];
    }
    
    /**
     * Multiplies both the color's and its reference white's XYZ by the factor, and keeps the
     * wavelengths, spectrum and observer. The result is attached to the new illuminant. For
     * example, X, Y, Z = 40, 50, 60 with factor 2 become 80, 100, 120.
     */
    private CRIColor scaleColor(CIEColor color, double scaleFactor, CIEIlluminant newIlluminant)
    {
        try
        {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            if(color.getY() == 0)
            {
                setErrorCode(ErrorCodes.ERROR_CODE_COLOR_CONVERSION_ERROR, "Cannot Convert Color (Cannot Compute CRI when Y = 0)");
                // Returns the unscaled color wrapped as a CRIColor so the caller gets a value,
                // with the error code already set.
                return new CRIColor(color); // * make sure method returns a defined value for invalid result
            }
            // * observer in the new color is the same as the old observer
            double X = color.getX() * scaleFactor;
            double Y = color.getY() * scaleFactor;
            double Z = color.getZ() * scaleFactor;
            double Xref = color.getXReference() * scaleFactor;
            double Yref = color.getYReference() * scaleFactor;
            double Zref = color.getZReference() * scaleFactor;
            CIEColor scaledColor = new CIEColor(X, Y, Z, Xref, Yref, Zref, color.getWavelengths(),
                color.getEnergySpectrum(), color.getObserver(), newIlluminant);
            return new CRIColor(scaledColor);
        }
        catch(NullPointerException ex)
        {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        }
        catch(Exception ex)
        {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }
        return new CRIColor(color);
    }
    /**
     * Stores the straight-line distance between test and reference in 1960 uv. For example, du =
     * 0.003 and dv = 0.004 give 0.005, which is within the 0.0054 tolerance.
     */
    private void computeDeltaColor(CRIColor r, CRIColor k)
    {
        try
        {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            deltaC = Math.sqrt(Math.pow(k.get_u() - r.get_u(), 2.0) + Math.pow(k.get_v() - r.get_v(), 2.0));
        }
        catch(NullPointerException ex)
        {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        }
        catch(Exception ex)
        {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }
    }

    // * accessors
    public double getGeneralCRI()
    {
        // Returns R_a as left by computeCRI, or 0.0 if the computation stopped before the mean.
        try
        {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return R_a;
        }
        catch(Exception ex)
        {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }
        return 0.0;
    }
    public double getSpecialCRI(int cieTestColorSample)
    {
        try
        {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // Arguments below 1 or above 15 return 0.0 with an invalid-argument error.
            if((1 > cieTestColorSample) || (15 < cieTestColorSample))
            {
                setErrorCode(ErrorCodes.ERROR_CODE_INVALID_ARGUMENT, "CIE test color samples are only defined over 1-14");
                return 0.0;
            }
            // For example, 1 reads R_i[0] and 15 reads R_i[14]. An index past the computed array,
            // or a null R_i, throws and is caught below as an undefined error returning 0.0.
            return R_i[cieTestColorSample - 1]; // adjust for 0-base
        }
        catch(Exception ex)
        {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }
        return 0.0;
    }
    public double getColorDelta()
    {
        try
        {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return deltaC;
        }
        catch(Exception ex)
        {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }
        return 0.0;
    }
    public boolean isColorDeltaWithinTolerance()
    {
        try
        {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // The comparison is strict, so a deltaC of exactly 0.0054 fails. An object that never
            // computed keeps deltaC at 0.0 and reports true.
            return (deltaC < MAX_DELTA_COLOR);
        }
        catch(Exception ex)
        {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }
        return false;
    }
    public double getReferenceColorTemperature()
    {
        try
        {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return colorTemperature;
        }
        catch(Exception ex)
        {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }
        return 0.0;
    }
    
    /**
     * Returns 18 entries in a fixed order: Ra, R01 through R15, DC, then the tolerance flag. If
     * any accessor lookup fails, the NoSuchMethodException is recorded and an empty array is
     * returned.
     */
    @Override
    public ColorSpaceValue[] getColorSpaceValues()
    {
        try
        {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            ColorSpaceValue retval[] = new ColorSpaceValue[0]; // default return value
            Vector vals = new Vector();
            try
            {
                // One empty array serves both as the getMethod signature and as the invocation
                // arguments for the no-argument accessors.
                Class nullArgs[] = new Class[0];
                ColorSpaceValue RaVal = new ColorSpaceValue(ColorRenderingIndex.class,
                    ColorRenderingIndex.class.getMethod("getGeneralCRI", nullArgs),
                    nullArgs, "CRI Ra")
                {
                    @Override
                    public Object getValueFrom(ColorSpaceDescriptor target)
                    {
                        // super.getValueFrom returns the boxed double, or "" when the invocation
                        // failed. For example, 82.34 at 2856.4 K becomes "82.3 (2856K)".
                        Object o = super.getValueFrom(target);
                        String value = new String(o.toString());
                        if(o instanceof Number)
                        {
                            DecimalFormat format = new DecimalFormat("##0.0"); // 1 decimal point
                            value = format.format(o);
                        }
                        if(target instanceof ColorRenderingIndex)
                        {
                            double cct = ((ColorRenderingIndex)target).getReferenceColorTemperature();
                            long tc = Math.round(cct); // round to whole kelvin
                            value = value + " (" + tc + "K)";
                        }
                        return value;
                    }
                };
                vals.add(RaVal);
                // Zero-pads the sample number, so i = 3 gives the label "CRI R03".
                DecimalFormat myForm = new DecimalFormat("00"); // ensures 01, 02, etc.
                for(int i = 1; i <= 15; i++)
                {
                    String criText = "CRI R" + myForm.format(i);
                    ColorSpaceValue specialCRI = new ColorSpaceValue(ColorRenderingIndex.class,
                        ColorRenderingIndex.class.getMethod("getSpecialCRI", new Class[]{int.class}),
                        new Object[]{new Integer(i)}, criText)
                    {   // ensures nn.n (xxxxK) format
                        @Override
                        public Object getValueFrom(ColorSpaceDescriptor target)
                        {
                            Object o = super.getValueFrom(target);
                            String value = new String(o.toString());
                            if(o instanceof Number)
                            {
                                DecimalFormat format = new DecimalFormat("##0.0"); // 1 decimal point
                                value = format.format(o);
                            }
                            if(target instanceof ColorRenderingIndex)
                            {
                                double cct = ((ColorRenderingIndex)target).getReferenceColorTemperature();
                                long tc = Math.round(cct); // round to whole kelvin
                                value = value + " (" + tc + "K)";
                            }
                            return value;
                        }
                    };
                    vals.add(specialCRI);
                }
                ColorSpaceValue deltaColorVal = new ColorSpaceValue(ColorRenderingIndex.class,
                    ColorRenderingIndex.class.getMethod("getColorDelta", nullArgs), nullArgs, "CRI DC")
                {
                    @Override
                    public Object getValueFrom(ColorSpaceDescriptor target)
                    {
                        Object o = super.getValueFrom(target);
                        String value = new String(o.toString());
                        if(o instanceof Number)
                        {   // scientific notation with 2 decimals
                            // For example, 0.00312 is shown as "3.12E-3".
                            DecimalFormat format = new DecimalFormat("0.00E0");
                            value = format.format(o);
                        }
                        return value;
                    }
                };
                vals.add(deltaColorVal);
                // No override, so the raw Boolean from isColorDeltaWithinTolerance is returned
                // unformatted. The label mirrors MAX_DELTA_COLOR.
                ColorSpaceValue deltaInBounds = new ColorSpaceValue(ColorRenderingIndex.class,
                    ColorRenderingIndex.class.getMethod("isColorDeltaWithinTolerance", nullArgs), nullArgs, "DC<5.4E-3");
                vals.add(deltaInBounds);
                retval = (ColorSpaceValue[])vals.toArray(new ColorSpaceValue[0]);
                return retval;
            }
            catch(NoSuchMethodException ex)
            {
                setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
            }
        }
        catch(NullPointerException ex)
        {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        }
        catch(Exception ex)
        {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
        }
        return new ColorSpaceValue[0];
    }
    
    /**
     * Being an inner class, its constructor writes the enclosing object's error code.
     */
    private class CRIColor
    {
        private double c = 0.0, d = 0.0;
        private CIE1960uv uv = null;
        private CIEColor cieColor = null;
        public CRIColor(CIEColor color)
        {
            cieColor = color;
            uv = new CIE1960uv(color);
            if(0.0 == uv.get_v())
            {
                setErrorCode(ErrorCodes.ERROR_CODE_COLOR_CONVERSION_ERROR, "Cannot Convert Color (Cannot Compute CRI when Y = 0)");
                return;
            }
            // For example, u = 0.2, v = 0.3 gives c = 0.8/0.3 ≈ 2.667 and d = 0.6202/0.3 ≈ 2.067.
            // When v is 0, both stay 0.0.
            c = (4.0 - uv.get_u() - (10.0 * uv.get_v())) / uv.get_v();
            d = (1.708 * uv.get_v() + 0.404 - 1.481 * uv.get_u()) / uv.get_v();
        }
        
        public double get_c() { return c; }
        public double get_d() { return d; }
        public double get_u() { return uv.get_u(); }
        public double get_v() { return uv.get_v(); }
        public double getY() { return cieColor.getY(); }
        @Override
        public String toString()
        {
            return new String(cieColor + ", u: " + uv.get_u() + ", v: " + uv.get_v() +
                ", c: " + c + ", d: " + d);
        }
    }
    /**
     * Converts a uv offset from the reference white, together with a luminance Y, into U*, V*, W*
     * so sample differences can be measured as distances.
     */
    private class UVWStar
    {
        private double UStar = 0.0, VStar = 0.0, WStar = 0.0;
        public UVWStar(double delta_u, double delta_v, double Y)
        {
            // For example, Y = 100 gives 25 · 4.6416 − 17 ≈ 99.04, so W* scales the uv offsets in
            // U* and V*.
            WStar = (25.0 * Math.pow(Y, 1.0/3.0)) - 17.0;
            UStar = 13.0 * WStar * delta_u;
            VStar = 13.0 * WStar * delta_v;
        }
        
        public double getDifference(UVWStar that)
        {
            // Euclidean distance over all three coordinates, used by computeCRI as deltaE.
            return Math.sqrt(Math.pow(this.UStar - that.UStar, 2.0) +
                Math.pow(this.VStar - that.VStar, 2.0) + Math.pow(this.WStar - that.WStar, 2.0));
        }
        @Override
        public String toString()
        {
            return new String("U*: " + UStar + ", V*: " + VStar + ", W*: " + WStar);
        }
    }
    /**
     * Static, so it hides rather than overrides the superclass description.
     */
    public static String getDescription()
    {
        return "Color Rendering Index";
    }
    private static final double MAX_DELTA_COLOR = 0.0054; // * fixed
    /**
     * Its length equals the number of test samples computed. It stays null until computeCRI
     * reaches the loop.
     */
    private double R_i[] = null; // index is the test sample number minus 1
    private double R_a = 0.0; // general CRI
    private double deltaC = 0.0;
    /**
     * Written by computeReferenceIlluminant and shown in kelvin beside every Ra and R_i value.
     */
    private double colorTemperature = 0.0;
    private CIETestColorSample testColorSamples[] = null;
}
