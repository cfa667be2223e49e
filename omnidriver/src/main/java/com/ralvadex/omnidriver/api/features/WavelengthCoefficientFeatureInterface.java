package com.ralvadex.omnidriver.api.features;

/**
 * Enables the reading and writing of wavelength coefficients to allow users to create their own wavelength calibration routines when used in conjunction with a Spectrometer. Note
 * that in some instances, one can also control wavelength mapping globally and in the absence of an attached spectrometer through configured CFLASH entries.
 */
public interface WavelengthCoefficientFeatureInterface extends FeatureInterface {

	/**
	 * Return the number of wavelength coefficient calibrations available on the feature interface
	 */
	int getNumberOfWavelengthCalibrations();
	/**
	 * Return the (C-style) number of wavelength coefficients.
	 * @return an integer, usually 4
	 */
	int getNumberOfWavelengthCoefficients(int calibrationIndex);

	/**
	 * Return the specified wavelength calibration coefficients from the spectrometer EEPROM.
	 * Depending on the EEPROM format version, calibrationIndex may be ignored, see {@link #getNumberOfWavelengthCalibrations()}.
	 * 
	 */
	double[] readWavelengthCalibrationCoefficients(int calibrationIndex);

    /**
	 * Write the specified wavelength calibration coefficients to the spectrometer EEPROM.
	 * Depending on the EEPROM format version, calibrationIndex may be ignored, see {@link #getNumberOfWavelengthCalibrations()}.
	 * 
	 * @param calibrationIndex which calibration index to write. Use '0' if the EEPROM format does 
	 *                         not support concepts a concept of multiple wavelength calibrations.
	 * @param coeffs the calibration coefficients to write
	 */
	void writeWavelengthCalibrationCoefficients(int calibrationIndex, double[] coeffs);
}
