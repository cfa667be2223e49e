package com.ralvadex.omnidriver.api.features;

import com.ralvadex.omnidriver.api.Metadata;
import com.ralvadex.omnidriver.api.constants.TriggerMode;

import java.util.Set;

/**
 * Capabilities common to most OceanInsight spectrometers.
 */
public interface OOISpectrometerFeatureInterface extends FeatureInterface {

    /**
     * Get an array of doubles used to represent uncorrected spectrum data.
     *
	 * @param meta
     * @return a double[] representing the spectrum; one value for each pixel
     */
    double[] getSpectrumCounts(Metadata meta);


    /**
     * Return an array of increasing wavelength values, one for each pixel of data.
     *
     * @return an array of wavelengths
     */
    double[] getWavelengthsNanometers();


    /**
     * Set the spectrometer integration time in microseconds.
     *
     * @param microseconds the new integration time
     *
     * @see OOISpectrometerFeatureInterface#getIntegrationTimeMinimumMicroseconds()
     */
    void setIntegrationTime(long microseconds);


	/**
	 * Set the trigger mode.
	 * @param triggerMode
	 */
	void setTriggerMode(TriggerMode triggerMode);


	/**
	 * Return the set of trigger modes supported by this spectrometer.
	 * @return
	 */
	Set<TriggerMode> getSupportedTriggerModes();


	/**
	 * Return the currently active trigger mode.
	 * @return
	 */
	TriggerMode getTriggerMode();
    
    /**
     * Return the longest configurable integration time for this spectrometer, or
     * Long.MAX_VALUE if no maximum property is configured.
     *
     * @return maximum integration time in microseconds
     */
    long getIntegrationTimeMaximumMicroseconds();
    
    /**
     * Return the shortest permissible integration time for this spectrometer.
     * If no minimum is specified via properties, the fallback is one microsecond.
     *
     * @return minimum integration time in microseconds
     */
    long getIntegrationTimeMinimumMicroseconds();
    
    /**
     * Get the minimum/smallest increment by which integration times may be
     * assigned. If no property is defined, the fallback is to use the minimum
     * integration time (see {@link OOISpectrometerFeatureInterface#getIntegrationTimeMinimumMicroseconds()}).
     *
     * @return microseconds
     * @see OOISpectrometerFeatureInterface#getIntegrationTimeMinimumMicroseconds()
     */
    long getIntegrationTimeIncrementMicroseconds();
    
    /**
     * Return the maximum raw intensity value returned by the spectrometer, including any offset.
     *  
     * @return an integer, such as 4095 for a 12-bit spectrometer
     */
    int getMaxIntensityCounts();
    
    /**
     * Return the number of active pixels on this detector. 
     * 
     * @return an int, such as "2048"
     */
    int getNumberOfPixels();
    

    /**
     * Return true if this spectrometer supports electric dark pixel correction.
     *
     * @return boolean
     */
    boolean supportsElectricDarkCorrection();
    
    
    /**
     * Retrieve an array containing the indices (0..maxPixels-1) of the
     * electric dark pixels. In general, this array will be of length 0
     * (if supportsElectricDarkCorrection returned <code>false</code>) or
     * one (if supportsElectricDarkCorrection returned <code>true</code>).
     *
     * The configured drivers do not support multi-pixel electric dark.
     *
     * @return array of pixel numbers
     */
    int[] getElectricDarkPixelIndices();


	/**
	 * Only reports the pending state; no method in this interface starts or cancels a stability
	 * scan.
	 */
	boolean isStabilityScanPending();


	/**
	 * Allow users of a spectrometer to control it's detector state.
	 *
	 */
	void setDetectorState(int state);

	/**
	 * Return the current detector state.
	 *
	 * @return int
	 */
	int getDetectorState();


}
