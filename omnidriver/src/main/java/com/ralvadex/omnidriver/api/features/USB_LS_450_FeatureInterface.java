package com.ralvadex.omnidriver.api.features;

import com.ralvadex.omnidriver.api.constants.LS450CoefficientTypes;
import com.ralvadex.omnidriver.api.types.LS450Coefficients;

/**
 * Interface to special LS-450 features such as setting and reading coefficients.
 * 
 */
public interface USB_LS_450_FeatureInterface extends FeatureInterface {
	/**
	 * Set the LED selection mode. This will determine which LED fluence values to
	 * be used during LED selection. The LEDs will illuminate during the collection
	 * of spectra, such as during getSpectrum(). To collect spectra without any light,
	 * the LED mode should be disabled during the spectra collection process, and then
	 * re-enabled.
	 *
	 * @param LEDEnabled true if LED's are enabled; false if they are disabled
	 */
	void setLEDMode(boolean LEDEnabled);

	/**
	 * Get the current state of the LED selection mode
	 * @return boolean
	 */
	boolean getLEDMode();

	/**
	 * Get the current LS450 coefficients (Sinc, Shift, Minimum, Maximum, Median)
	 * @return LS450Coefficients
	 */
	LS450Coefficients readCoefficients();
	
	/**
	 * Get the specified LS450 coefficient value.
	 * 
	 * @param coeffs
	 * @return double
	 */
	double readCoefficient(LS450CoefficientTypes coeffs);

	/**
	 * Set the LS450 coefficients (Sinc, Shift, Minimum, Maximum, Median)
	 * @param coeffs
	 */
	void setCoefficients(LS450Coefficients coeffs);
	
	/**
	 * Set a single LS450 coefficient by name.
	 */
	void setCoefficient(LS450CoefficientTypes coeff, double value);

	/**
	 * Write the given coefficients into this LS-450's EEPROM, as needed.
	 * Note: This method only writes changed values. If a coefficient value is the 
	 * same as the value in the spectrometer, then no change will be made. 
	 * 
	 * @param coeffs
	 */
	void writeCoefficientsToEEPROM(LS450Coefficients coeffs);
}
