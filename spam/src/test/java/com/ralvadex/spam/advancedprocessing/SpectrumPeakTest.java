package com.ralvadex.spam.advancedprocessing;

import static org.junit.Assert.assertEquals;
import org.junit.Test;

public class SpectrumPeakTest {

    @Test
    public void metricsOfGaussianPeak() {
        // Gaussian at 550 nm, sigma 5 nm, height 1000, sampled every 0.5 nm from 500 to 600 nm
        double[] x = new double[201];
        double[] y = new double[201];
        for (int i = 0; i < x.length; i++) {
            x[i] = 500.0 + 0.5 * i;
            y[i] = 1000.0 * Math.exp(-Math.pow(x[i] - 550.0, 2) / (2 * 25.0));
        }
        SpectrumPeak peak = new SpectrumPeak(100, x, y);
        // FWHM = 2 sqrt(2 ln 2) sigma
        assertEquals(2.0 * Math.sqrt(2.0 * Math.log(2.0)) * 5.0, peak.getWavelengthFWHM(), 0.02);
        assertEquals(550.0, peak.getCentroid(), 0.01);
    }

    @Test
    public void enclosingWidthTakesTheLastStepToTheBound() {
        // Bounds 1..3 hold all the area, so reaching 90% needs the step out to both bounds
        double[] x = {0, 1, 2, 3, 4};
        double[] y = {0, 5, 10, 5, 0};
        assertEquals(2.0, new SpectrumPeak(2, x, y).getEnclosingWidth(), 1e-9);
    }
}
