package com.ralvadex.omnidriver.api.features;

/**
 * Raman device feature. Many members repeat OOISpectrometerFeatureInterface, but this does not
 * extend it, and getSpectrumCounts takes no Metadata. Auto-integrate, referencing, baselining,
 * calibrating, raster, method, verbose and matching are write-only booleans here, with no getters,
 * so callers must track what they set. While device auto-integrate is on, integration-time setters
 * have no effect. Integration-time fallbacks: with only a 1000 µs minimum configured, the
 * increment also reads 1000 µs. With nothing configured, the minimum and increment read 1 µs and
 * the maximum reads Long.MAX_VALUE.
 */
public interface OOIRamanSpectrometerFeatureInterface extends FeatureInterface{
	
	/**
	* Get an array of doubles used to represent uncorrected spectrum data.
	*
	* @return a double[] representing the spectrum; one value for each pixel 
	*/
    double[] getSpectrumCounts();


	/*
     * Cleaned spectrum from Raman device (calculated from spectrum given in camera counts)
     * 
     * @return cleaned Raman spectrum data
     */
    double[] getCleanedSpectrum();

    /**
     * Return an array of increasing raman shift values, one for each pixel of data.
     *
     * @return an array of raman shift values
     */
    double[] getRamanShiftsWavenumbers();

    /*
     * Get JSON format spectral and spectrometer data from Raman device
     */ 
    byte[] getJsonFormat();

   /**
     * Set the spectrometer integration time in microseconds.
     *
     * @param microseconds the new integration time
     *
     * @see OOISpectrometerFeatureInterface#getIntegrationTimeMinimumMicroseconds()
     */
    void setIntegrationTime(long microseconds);

    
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

    
    /*
     * Return whether the laser interlock reports a safe state.
     */
    boolean isInterlockSafe();
/**
     * Enable or disable laser output.
     */
    void interlockLaser(boolean output);
    
 
    /**
	 * Returns true if this spectrometer supports a device-level auto-integrate
	 * feature. If specified, the device-level "auto-integrate" command shall
	 * be used to set integration times; otherwise, the default multi-scan
	 * algorithm in the spectrometer driver shall be used.
	 *
	 * @return boolean feature
	 */
	boolean supportsAutoIntegrate();

	   /**
     * Enable or disable the device's auto-integrate feature.
     *
     * When the device's auto-integrate feature is enabled, various
     * commands to set the integration time shall have no effect.
     * The device will automatically adjust its own integration time.
     *
     * @param enable 
     */
    public void setDeviceAutoIntegrate(boolean enable);

    /**
	 * Sets the number of scans to Average
	 */

    public void setScansToAve(int scansToAve);
    
    /**
	 * Sets if the measurement is in acquisition mode or Method mode
	 * true if method mode and false if acquisition mode
	 */
 
	public void setMatching(boolean matching);

	/**
	 * Returns true if this spectrometer supports a general "ref spectrum"
	 * feature. This feature is controlled by the `enable` parameter to the
	 * json object.
	 *
	 * @return boolean feature
	 */
	boolean supportsRefSpectrum();
	
	/**
     * Enable or disable use of references
     * 
     * @param refSpectrum Boolean that determines to enable or disable the use of references
     */
    public void setRefSpectrum(boolean refSpectrum);
    
    /**
	 * Sets the Laser Power Level
	 */
    public void setLaserPower(int level);

    /**
     * Enable or disable the use of baselines
     *
     * @param enabled 
     */
    public void setBaselining(boolean enabled);

    /**
     * Enable or disable the use of referencing
     *
     * @param enabled 
     */
    public void setReferencing(boolean enabled);
		
	/**
     * Enable or disable calibrating
     *
     * @param enabled 
     */
    public void setCalibrating(boolean enabled);
    
    
    /**
     * Query this before setRaster, which is void and so cannot report that raster is unsupported.
     */
    boolean supportsRaster();

	/**
     * Enable or disable the use of raster
     *
     * @param enabled 
     */
    void setRaster(boolean enabled);
    
    /**
     * Enable or disable tthe use Verbose Mode
     *
     * @param enabled 
     */
    public void setVerbose(boolean enabled);

    /**
     * Enable or disable method mode
     * 
     * @param enabled 
     */
    void setMethod(boolean enabled);
    
    /**
     * Start Session
     * 
     */
   void issueStartCommand();
   
   
   /*
    * Get the Model Version of the Hardware
    */
    public int getModelVersion();
	
    /**
     * Read-only int with no matching setter in this interface.
     */
    public int getLibCount();

    /**
     * Highest laser level as an int, on the same int scale that setLaserPower takes.
     */
    public int getMaxLaserLevel();
    

    
}
