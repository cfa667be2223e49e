package com.ralvadex.oceanview.driverlayer.data.named.interfaces;

import com.ralvadex.spam.advancedprocessing.SpectrumPeak;

/**
 * Interface that can be implemented by classes that can return data
 * in a SpectrumPeak object format.
 *
 *
 */
public interface SpectrumPeakProvider {
    /**
     * Returns the contained data in a specific SpectrumPeak object format.
     *
     * @return the contained data in a specific SpectrumPeak object format.
     */
    SpectrumPeak getAsSpectrumPeak();
}
