/*
 * Checks two behaviours of AdvancedPhotometrics: the photon flux per square metre, second and
 * nanometre comes out the same whatever area and time are passed, and PAR over wavelength and
 * power arrays of different lengths returns 0 with a nonzero error code.
 */
package com.ralvadex.spam.advancedprocessing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import com.ralvadex.spam.numericalmethods.IntegrationMethod;
import org.junit.Test;

public class AdvancedPhotometricsTest {

    @Test
    public void photonFluxPerSquareMeterPerSecondDoesNotDependOnAreaOrTime() {
        AdvancedPhotometrics ap = new AdvancedPhotometrics();
        double[] wl = {450, 500, 550};
        double[] uW = {1, 2, 3};
        // Area 1 and time 1 are compared with area 2 and time 3, element by element, to within
        // 1e-12.
        assertArrayEquals(ap.compute_uMolesOfPhotons_per_m2_sec_nm(wl, uW, 1.0, 1.0),
                ap.compute_uMolesOfPhotons_per_m2_sec_nm(wl, uW, 2.0, 3.0), 1e-12);
    }

    @Test
    public void parOfMismatchedArraysReportsError() {
        AdvancedPhotometrics ap = new AdvancedPhotometrics();
        double par = ap.computePARmicromoles(new double[] {400, 500, 600, 700}, new double[] {1, 1, 1},
                IntegrationMethod.TRAPEZOIDAL, 1.0, 1.0);
        assertNotEquals(0, ap.getLastErrorCode());
        assertEquals(0.0, par, 0.0);
    }
}
