package com.ralvadex.omnidriver.api.features;

/**
 * The limit counts bytes, not chars; check the encoded length before writeSerialNumber.
 */
public interface SerialNumberFeatureInterface extends FeatureInterface {
	/** The maximum serial number length, sufficient to write in the USB2000+ EEPROM. */
	int getMaximumSerialNumberLengthBytes();

	/**
	 * Get the spectrometer's serial number. */
	String readSerialNumber();

	/** Set the spectrometer's serial number string. */
	void writeSerialNumber(String serialNumber);
}
