package com.ralvadex.spam.wavelengthprocessing;

import com.ralvadex.spam.utilities.ErrorCodes;
import com.ralvadex.spam.utilities.SPAMClass;

/**
 * Converts each nanometer value to a Raman-shift (in wave counts) based on 
 * user-specified "laser wavelength" (center nm).
 * RamanShift data can easily be compared to literature Raman values, which 
 * also are in cm^-1.
 */
public class RamanShift extends SPAMClass {
	
	// Constructors
	public RamanShift() {
	}
	
	// Class Methods
	private static double nmToCounts(double wavelengthNm) {
		// Nanometres times 1e-7 gives centimetres, and the reciprocal is cm^-1, so 500 nm gives
		// 20000.
		return (1.0 / (wavelengthNm * 1.0e-7));
	}
	
	
	// Public Methods
	public double[] processSpectrum(double laser_wavelength_nm, double[] wavelengths) {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			double[] shift = new double[wavelengths.length];
			for (int i=0; i<wavelengths.length; i++) {
				// Laser minus sample wavenumber. A 532 nm laser and 550 nm give about 615 cm^-1,
				// and wavelengths shorter than the laser come out negative.
				shift[i] = (nmToCounts(laser_wavelength_nm) -
										(1.0 / (wavelengths[i] * 1.0e-7)));
			}
			return shift;
		} catch (NullPointerException ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return new double[0];
		} catch (ArrayIndexOutOfBoundsException ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS); // should never happen
			return new double[0];
		} catch (Exception ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
			return new double[0];
		}
	}
}
