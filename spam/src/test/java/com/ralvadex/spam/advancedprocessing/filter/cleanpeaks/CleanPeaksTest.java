/*
 * Checks that CleanPeaks, given a flat spectrum of eight 5s and an all-zero first array, returns a
 * baseline identical to the spectrum.
 */
package com.ralvadex.spam.advancedprocessing.filter.cleanpeaks;

import static org.junit.Assert.assertArrayEquals;
import org.junit.Test;

public class CleanPeaksTest {

    @Test
    public void baselineOfFlatSpectrumIsTheSpectrum() {
        double[] spectrum = {5, 5, 5, 5, 5, 5, 5, 5};
        double[] line = new CleanPeaks(false).process(new double[8], spectrum, 0, 2);
        assertArrayEquals(spectrum, line, 1e-9);
    }
}
