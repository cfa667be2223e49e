package com.ralvadex.omnidriver.api.features;

/**
 * Allows access to straylight coefficients stored in CFLASH.
 */
public interface StrayLightFeatureInterface extends FeatureInterface {
	/**
	 * Count of straylight calibrations; calibrationIndex in the other methods selects one of them.
	 * Arrays are Java-style, with 6 coefficients followed by the brightest pixel last. So
	 * getNumberOfStrayLightCoefficients usually returns 7, and a C-style count of 6 needs +1.
	 */
	int getNumberOfStrayLightCalibrations();
    /**
     * Return the (Java-style) number of straylight coefficients and the brightest pixel in the EEPROM (this goes for straylight OR wavelength coefficients). Current C-style indexing shows a value of 6, this accounts for uses a 1-index style and the order of 5 is stored at position 6 so the thinking is this this legacy non-issue is kind of ugly if left as is. This will set up for +1 the array size in C-style indexing.
     * @return an integer, usually 7 (6 coefficients and 1 brightest pixel)
     */
	int getNumberOfStrayLightCoefficients(int calibrationIndex);

	/** 
	 * Return the straylight coefficients from the spectrometer EEPROM, including the brightest pixel.
	 * @return double[] array of coefficients, brightest pixel last
	 * @see StrayLightFeatureInterface#getNumberOfStrayLightCoefficients for expected return array size and how to convert from C-style (6) to Java-style (7)
	 */
	double[] readStrayLightCoefficients(int calibrationIndex);

	/**
     * Write the specified straylight coefficients to the spectrometer EEPROM.
     * @param coeffs
     * @see StrayLightFeatureInterface#getNumberOfStrayLightCoefficients for expected array size and how to convert to and from C-style (6) to Java-style (7)
     */
	void writeStrayLightCoefficients(int calibrationIndex, double[] coeffs);
}
