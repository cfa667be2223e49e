package com.ralvadex.omnidriver.api.features;

/**
 * Determines how removal of bad pixels is performed by a spectrometer.
 */
public interface BadPixelRemovalFeatureInterface {
    /**
     * Algorithm for removing bad pixels.
     * @param sourceSpectrum
     *            Spectrum to remove bad pixels.
     */
    public abstract double[] removeBadPixels(double[] sourceSpectrum) ;

    /**
     * Get the bad pixels.
     *
     * @return The indexed list of the bad pixels.
     */
    public abstract int[] getBadPixels();
}
