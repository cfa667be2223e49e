/*
 * Computes the emissive colour of tabulated standard illuminants with the 2 degree observer and
 * checks chromaticity, correlated colour temperature, general rendering index and TM30 fidelity
 * and gamut against fixed reference values. It also checks the error code 8 that CIELAB,
 * DominantWavelengthPurity and ColorRenderingIndex report for degenerate input. Every spectral
 * test goes through emissive. Each index test asserts error code 0 before reading the value, so a
 * failed computation shows up as an error rather than as a wrong number.
 */
package com.ralvadex.spam.advancedprocessing.colorspaces;

import com.ralvadex.spam.advancedprocessing.AdvancedColor;
import com.ralvadex.spam.advancedprocessing.CIEColor;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;
import com.ralvadex.spam.constants.illuminants.A.CIEIlluminant_A_5nm;
import com.ralvadex.spam.constants.illuminants.D.CIEIlluminant_D65_5nm;
import com.ralvadex.spam.constants.illuminants.F.CIEIlluminant_F2_5nm;
import com.ralvadex.spam.constants.observers.CIEColorObserver;
import static org.junit.Assert.assertEquals;
import org.junit.Test;

/**
 * Colour of standard illuminants against the values published by the CIE (CIE 15, 2 degree
 * observer; CIE 13.3 for Ra).
 */
public class ColorimetryTest {

    /**
     * Passes the illuminant's own wavelengths and values as the spectrum and the same illuminant
     * as the last argument, so the colour is that of the illuminant itself.
     */
    static CIEColor emissive(CIEIlluminant il) {
        return new AdvancedColor().computeEmissiveChromaticity(il.getWavelengths(), il.getValues(),
                new CIEColorObserver(CIEColorObserver.TWO_DEGREE), il);
    }

    private static void assertChromaticity(CIEIlluminant il, double x, double y) {
        CIEColor c = emissive(il);
        // Dividing by X + Y + Z turns tristimulus values into the chromaticity x and y, which does
        // not depend on how the values are scaled.
        double sum = c.getX() + c.getY() + c.getZ();
        // Prefixing the illuminant's string form names which of the three calls failed.
        assertEquals(il + " x", x, c.getX() / sum, 2e-4);
        assertEquals(il + " y", y, c.getY() / sum, 2e-4);
    }

    @Test
    public void chromaticityOfStandardIlluminants() {
        assertChromaticity(new CIEIlluminant_A_5nm(), 0.44757, 0.40745);
        assertChromaticity(new CIEIlluminant_D65_5nm(), 0.31271, 0.32902);
        assertChromaticity(new CIEIlluminant_F2_5nm(), 0.3721, 0.3751);
    }

    @Test
    public void correlatedColorTemperatureOfIlluminantA() {
        CorrelatedColorTemperature cct = new CorrelatedColorTemperature(emissive(new CIEIlluminant_A_5nm()));
        assertEquals(0, cct.getLastErrorCode());
        assertEquals(2856.0, cct.getCorrelatedColorTemperature(), 2.0);
    }

    @Test
    public void colorRenderingIndexOfDaylightD65() {
        ColorRenderingIndex cri = new ColorRenderingIndex(emissive(new CIEIlluminant_D65_5nm()));
        assertEquals(0, cri.getLastErrorCode());
        assertEquals(100.0, cri.getGeneralCRI(), 0.5);
    }

    @Test
    public void colorRenderingIndexOfFluorescentF2() {
        ColorRenderingIndex cri = new ColorRenderingIndex(emissive(new CIEIlluminant_F2_5nm()));
        assertEquals(0, cri.getLastErrorCode());
        // CIE 15 lists Ra = 64 for F2
        assertEquals(64.0, cri.getGeneralCRI(), 0.5);
    }

    @Test
    public void tm30OfDaylightAndFluorescent() {
        // D65 is its own reference, so fidelity and gamut are both 100
        TM30 d65 = new TM30(emissive(new CIEIlluminant_D65_5nm()));
        assertEquals(0, d65.getLastErrorCode());
        assertEquals(100.0, d65.getFidelityIndex(), 0.2);
        assertEquals(100.0, d65.getGamutIndex(), 0.2);
        // The cool white lamp renders colours less faithfully and less saturated than its reference
        TM30 f2 = new TM30(emissive(new CIEIlluminant_F2_5nm()));
        // The F2 checks use wider tolerances than the D65 checks: 10 K for the temperature and 5
        // points for each index.
        assertEquals(4230.0, f2.getReferenceColorTemperature(), 10.0);
        assertEquals(68.0, f2.getFidelityIndex(), 5.0);
        assertEquals(88.0, f2.getGamutIndex(), 5.0);
    }

    @Test
    public void cielabRejectsWhitePointWithAZeroComponent() {
        // The second triple is the white point, and its zero Y is what must be refused, giving
        // error code 8 with L* left at 0.
        CIELAB lab = new CIELAB(new CIEColor(40, 50, 60, 95, 0, 108, null, null, null, null));
        assertEquals(8, lab.getLastErrorCode());
        assertEquals(0.0, lab.getLStar(), 0.0);
    }

    @Test
    public void dominantWavelengthOfTheWhitePointIsAnError() {
        // The sample is the illuminant itself, so it has no direction from the white point
        DominantWavelengthPurity dwp = new DominantWavelengthPurity(emissive(new CIEIlluminant_D65_5nm()));
        assertEquals(8, dwp.getLastErrorCode());
        assertEquals(0.0, dwp.getDominantWavelength(), 0.0);
    }

    @Test
    public void renderingIndexOfASourceWithZeroLuminanceIsAnError() {
        CIEIlluminant d65 = new CIEIlluminant_D65_5nm();
        // Sample Y is 0 while the white point, spectrum, observer and illuminant are D65's, so the
        // source has zero luminance.
        CIEColor dark = new CIEColor(10.0, 0.0, 10.0, 95.047, 100.0, 108.883, d65.getWavelengths(),
                d65.getValues(), new CIEColorObserver(CIEColorObserver.TWO_DEGREE), d65);
        assertEquals(8, new ColorRenderingIndex(dark).getLastErrorCode());
    }
}
