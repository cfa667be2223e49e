package com.ralvadex.oceanview.photometry.wizard;

import static org.junit.Assert.assertEquals;

import com.ralvadex.spam.advancedprocessing.AdvancedPhotometrics;
import com.ralvadex.spam.constants.observers.CIEPhotometryObserver;

import org.junit.Test;

/**
 * The node PhotoBoard wires in (core Photometric) cannot be made without the window system: its
 * settings panel draws the observer curve in a graph that sets a custom cursor. So this runs the
 * computation that node performs on its two inputs, an absolute irradiance spectrum in uW/cm2/nm
 * and the "Area" constant in cm2, with the photopic observer it starts with.
 */
public class PhotoBoardComputationTest {

    @Test
    public void illuminanceOfFlatIrradianceIsKmTimesPhotopicIntegral() {
        double areaCm2 = 2.0;
        double[] wl = new double[501];
        double[] wattPerNm = new double[501];
        for (int i = 0; i < wl.length; i++) {
            wl[i] = 330 + i;
            wattPerNm[i] = 1.0 * areaCm2 / (1000.0 * 1000.0);
        }
        CIEPhotometryObserver obs = new CIEPhotometryObserver(CIEPhotometryObserver.PHOTOPIC_V);
        AdvancedPhotometrics ap = new AdvancedPhotometrics();
        double lumen = ap.computeLuminousFluxLumen(wl, wattPerNm, obs.getWavelengths(), obs.getEfficiency(), obs.getK_m());
        double lux = ap.computeIlluminanceLux(lumen, areaCm2 / (100.0 * 100.0));
        // 683 lm/W * 0.01 W/m2/nm * 106.857 nm (integral of V over the visible)
        assertEquals(729.83, lux, 0.5);
    }
}
