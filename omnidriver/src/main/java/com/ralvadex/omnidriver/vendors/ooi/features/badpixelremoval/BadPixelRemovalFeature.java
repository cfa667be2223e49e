package com.ralvadex.omnidriver.vendors.ooi.features.badpixelremoval;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.interfaces.Feature;

/**
 * Interface for a bad pixel removal feature.  Defined methods allow getting the bad pixels
 * and having them removed from a spectrum.
 */
public interface BadPixelRemovalFeature extends Feature, FeatureInterfaceProvider {

    /**
     * Returns spectrum with bad pixels removed
     * @param spectrum spectral data
     * @return spectral data with bad pixels removed
     */
    public double[] removeBadPixels(double[] spectrum);
    
    /**
     * Returns list of bad pixels
     * @return integer array of bad pixels
     */
    public int[] getBadPixelIndices();
}
