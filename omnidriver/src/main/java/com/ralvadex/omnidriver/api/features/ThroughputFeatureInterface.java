package com.ralvadex.omnidriver.api.features;

/**
 * The buffer is implicitly enabled after setting the number of elements to collect. Turning it off
 * takes an explicit setBufferEnable(false). getNumberOfElements reports the scans currently
 * buffered, bounded by the back-to-back capacity.
 */
public interface ThroughputFeatureInterface extends FeatureInterface {
	/**
     * Set the number of spectra to collect in a single request to the spectrometer.   
     * Note that this implements a one-by-ZxN request matrix, and not a time-compatible
     * Z-by-N version.
     *
     * @param spectra
     */
    void setSpectraCount(int spectra);


    /**
     * Return a boolean indicating whether the spectrometer buffer is ready to read.
     *
     * @return boolean
     */
    boolean getBufferEnable();

    /**
     * Enable or disable the spectrometer buffer. Note: This feature is implicitly enabled after setting the number of elements to collect.
     * 
     * 
     */
    void setBufferEnable(boolean enable);

    /**
     * Clears all spectra from the spectrometer's onboard buffer.
     *
     */
    void clearBuffer();

    /**
     * Returns the number of spectral scans in the spectrometer buffer.
     *
     * @return int spectra count
     */
    int getNumberOfElements();

    /**
     * Configure the maximum number of spectral scans to collect in the spectrometer buffer.
     *
     * @param elements maximum number of scans
     */
    void setBacktoBackCapacity(int elements);
}
