package com.ralvadex.spam.wavelengthprocessing;

import com.ralvadex.spam.utilities.ErrorCodes;
import com.ralvadex.spam.utilities.SPAMClass;

/**
 * Converts each nanometer value in the input array to microns by
 * dividing 1000.  The data is otherwise unchanged.
 */
public class Microns extends SPAMClass {
	
	// Constructors
	public Microns() {
	}
	
	
	public double[] processSpectrum(double[] wavelengths) {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			double[] microns = new double[wavelengths.length];
			for (int i=0; i<wavelengths.length; i++) {
				// The double element forces floating-point division, so 532 nm gives 0.532, not a
				// truncated value.
				microns[i] = wavelengths[i] / 1000;
			}
			return microns;
		} catch (NullPointerException ex) {
			// Only a null input array reaches this, and the caller gets an empty array.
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
