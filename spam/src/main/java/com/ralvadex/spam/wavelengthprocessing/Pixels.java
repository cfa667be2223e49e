/*
 * Replaces a spectrum axis with pixel indices: the result matches the input's length and holds 0,
 * 1, 2 and so on, without reading input values. Failures set an error code and return an empty
 * array.
 */
package com.ralvadex.spam.wavelengthprocessing;

import com.ralvadex.spam.utilities.ErrorCodes;
import com.ralvadex.spam.utilities.SPAMClass;

/**
 * Stores the pixel index in each spectrum value.
 */
public class Pixels extends SPAMClass {
	
	// Constructors
	
	public Pixels() {
	}
	
	
	// Methods
	
	public double[] processSpectrum(double[] pixels) {
		try {
			// Resetting first clears any code left by an earlier call.
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			double[] pixel = new double[pixels.length];
			for (int i = 0; i < pixel.length; i++) {
				pixel[i] = (double) i;
			}
			return pixel;
		} catch (NullPointerException ex) {
			// A null input fails at pixels.length.
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return new double[0];
		} catch (ArrayIndexOutOfBoundsException ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
			return new double[0];
		} catch (Exception ex) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + ex.getMessage());
			return new double[0];
		}
	}
	
}
