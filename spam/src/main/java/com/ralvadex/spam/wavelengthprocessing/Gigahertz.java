package com.ralvadex.spam.wavelengthprocessing;

import com.ralvadex.spam.constants.PhysicalConstants;
import com.ralvadex.spam.utilities.ErrorCodes;
import com.ralvadex.spam.utilities.SPAMClass;

/**
 * Calculates frequency in Gigahertz for each nanometer value in the input
 * array, using the function f = c / lambda.
 */
public class Gigahertz extends SPAMClass {
	
	public Gigahertz() {
	}
	
	
	// Methods
	
	public double[] processSpectrum(double[] wavelengths) {
		try {
			// Reset so a code left by an earlier call does not linger after a successful one.
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			double[] gigahertz = new double[wavelengths.length];
			for (int i=0; i<wavelengths.length; i++) {
				// A zero wavelength yields Infinity rather than throwing, so it passes through
				// unflagged.
				gigahertz[i] = PhysicalConstants.SPEED_OF_LIGHT_c.getValue() /
							   wavelengths[i];
			}
			return gigahertz;
		} catch (NullPointerException ex) {
			// Reached when the input array is null.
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
