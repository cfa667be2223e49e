package com.ralvadex.spam.advancedprocessing.filter;

import static org.junit.Assert.assertEquals;
import org.junit.Test;

public class HighPassFilterTest {

    @Test
    public void passbandGainIsOne() {
        // A signal alternating at the Nyquist rate lies in the passband: its amplitude is kept.
        double[] wave = new double[40];
        for (int i = 0; i < wave.length; i++) {
            wave[i] = (i % 2 == 0) ? 1 : -1;
        }
        double[] out = new HighPassFilter(0.5).process(wave);
        assertEquals(1.0, out[out.length - 1], 1e-9);
    }
}
