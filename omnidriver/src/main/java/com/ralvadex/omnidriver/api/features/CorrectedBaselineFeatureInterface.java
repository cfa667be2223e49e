package com.ralvadex.omnidriver.api.features;

/**
 * Associated with non-OOI spectrometers, whose algorithms can
 * calculate the baseline counts.
 */
public interface CorrectedBaselineFeatureInterface extends FeatureInterface {

    /**
     * Get the signal strength computed from the dark spectrum based on the given integration time
     *
     * @return the signal strength computed from the dark spectrum based on the given integration time
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public double getBaselineCounts();
}
