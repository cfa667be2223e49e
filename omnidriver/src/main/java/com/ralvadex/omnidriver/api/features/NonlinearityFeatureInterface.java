package com.ralvadex.omnidriver.api.features;

/**
 * Enables reading and writing non-linearity coefficients to allow users to create their own linearization routines. By default, OceanView will load these coefficients from an
 * attached spectrometer (or if no spectrometer attached, pull from an associated omnidriver.ini file) and apply them to a spectrum during transform processing.
 */
public interface NonlinearityFeatureInterface extends FeatureInterface {
	/**
	 * Count of nonlinearity calibrations; the calibration argument of the other methods selects
	 * one of them. Arrays are Java-style, with 6 coefficients followed by max_wl last. That is why
	 * getNumberOfNonlinearityCoefficients usually returns 7 and read/write arrays have that
	 * length.
	 */
	int getNumberOfNonlinearityCalibrations();


	/**
	 * Return the (Java-style) number of non-linearity coefficients.
	 * 
	 * @param calibration
	 * 
	 * @return an integer, usually 7 (6 coefficients and 1 maximum wavelength)
	 */
	int getNumberOfNonlinearityCoefficients(int calibration);

	/**
	 * Return the specified "high gain" wavelength coefficients from the spectrometer EEPROM, including the max_wl.
	 * 
	 * @param calibration 
	 * 
	 * @return double[] array of coefficients, max_wl last
	 * 
	 * @see NonlinearityFeatureInterface#getNumberOfNonlinearityCoefficients for expected return array size and how to convert from C-style (6) to Java-style (7)
	 */
	double[] readNonLinearityCoefficients(int calibration);

	/**
	 * Write the specified "high gain" wavelength coefficients to the spectrometer EEPROM, including the max_wl.
	 * 
	 * @param calibration
	 * @param coeffs
	 * 
	 * @see NonlinearityFeatureInterface#getNumberOfNonlinearityCoefficients for expected return array size and how to convert from C-style (6) to Java-style (7)
	 */
	void writeNonLinearityCoefficients(int calibration, double[] coeffs);
}
