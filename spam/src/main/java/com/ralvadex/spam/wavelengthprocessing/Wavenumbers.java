package com.ralvadex.spam.wavelengthprocessing;

import com.ralvadex.spam.utilities.ErrorCodes;
import com.ralvadex.spam.utilities.SPAMClass;

/**
 * Converts each nanometer value in the input array to Wavenumbers (cm^-1)
 * by dividing 10,000,000.  The data is otherwise unchanged.
 */
public class Wavenumbers extends SPAMClass {

	// Constructors
	public Wavenumbers() {
	}
	
	// Public Methods
	public double[] processSpectrum(double[] wavelengths) {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			double[] wavenums = new double[wavelengths.length];
			for (int i=0; i<wavenums.length; i++) {
				// Divides 1e7 by each wavelength, so 500 nm gives 20000 cm^-1, and zero gives
				// Infinity without an exception.
				wavenums[i] = 1.0e7 / wavelengths[i];
			}
			return wavenums;
		} catch (NullPointerException ex) {
			// Reached only for a null input array, and the result is empty.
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
