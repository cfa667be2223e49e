package com.ralvadex.spam.constants;

import com.ralvadex.spam.constants.CQSColorSampleData.*;

/**
 * The 15 reflectance samples of the Color Quality Scale, in sample order.
 */
public class CQSColorSamples {

    /**
     * Returns a new array of the 15 samples, sample 1 first. Both versions of the scale (0 = v7.4,
     * 1 = v9.0.3) use the same samples; they differ only in their scale factors.
     * @param version 0 or 1
     * @return the samples, or null for another version or when a sample has no reflectance table
     *         (ColorQualityScale then reports that the samples did not load).
     */
    public static CQSColorSample[] getCQSColorSamples(int version) {
        if (0 != version && 1 != version) {
            return null;
        }
        CQSColorSample[] samples = new CQSColorSample[] {
            new CQSColorSample01(), new CQSColorSample02(), new CQSColorSample03(),
            new CQSColorSample04(), new CQSColorSample05(), new CQSColorSample06(),
            new CQSColorSample07(), new CQSColorSample08(), new CQSColorSample09(),
            new CQSColorSample10(), new CQSColorSample11(), new CQSColorSample12(),
            new CQSColorSample13(), new CQSColorSample14(), new CQSColorSample15()
        };
        for (CQSColorSample sample : samples) {
            if (sample.getValues().length == 0 || sample.getValues().length != sample.getWavelengths().length) {
                return null;
            }
        }
        return samples;
    }

    private CQSColorSamples() {
    }
}
