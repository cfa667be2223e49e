package com.ralvadex.oceanview.driverlayer.data.named.interfaces;

import com.ralvadex.spam.advancedprocessing.SpectrumPeakMetrics;

/**
 * Interface that can be implemented by classes that can return data
 * in a SpectrumPeakMetrics object format.
 *
 *
 */
public interface SpectrumPeakMetricsProvider {
    /**
     * Returns the contained data in a specific SpectrumPeakMetrics object format.
     *
     * @return the contained data in a specific SpectrumPeakMetrics object format.
     */
    SpectrumPeakMetrics getAsSpectrumPeakMetrics();
}
