/*
 * Names the indices of the legacy EEPROM slots as plain int constants with no behaviour, from the
 * serial number at 0 through the two bad-pixel slots ending at 19.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.constants;

public class OOIEEPROMSlots {

	public static final int SERIAL_NUMBER = 0;
	public static final int WAVELENGTH_COEFF_0 = 1;
	public static final int WAVELENGTH_COEFF_1 = 2;
	public static final int WAVELENGTH_COEFF_2 = 3;
	public static final int WAVELENGTH_COEFF_3 = 4;
	public static final int STRAY_LIGHT = 5;
	/**
	 * The eight nonlinearity coefficient slots run from 6 to 13, with the order slot at 14 right
	 * after them, while the four wavelength coefficients before them take 1 to 4.
	 */
	public static final int NONLINEARITY_COEFF_0 = 6;
	public static final int NONLINEARITY_COEFF_1 = 7;
	public static final int NONLINEARITY_COEFF_2 = 8;
	public static final int NONLINEARITY_COEFF_3 = 9;
	public static final int NONLINEARITY_COEFF_4 = 10;
	public static final int NONLINEARITY_COEFF_5 = 11;
	public static final int NONLINEARITY_COEFF_6 = 12;
	public static final int NONLINEARITY_COEFF_7 = 13;
	public static final int NONLINEARITY_ORDER = 14;
	public static final int BENCH = 15;
	public static final int SPECTROMETER_CONFIG = 16;
	
	public static final int ADJUSTMENT           = 17;
	public static final int BAD_PIXEL_0          = 18;
	public static final int BAD_PIXEL_1          = 19;
}
