package com.ralvadex.spam.wavelengthprocessing;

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
			setErrorCode(0);
			double[] pixel = new double[pixels.length];
			for (int i = 0; i < pixel.length; i++) {
				// Input values are ignored and only the length matters, so a three-element array
				// yields {0, 1, 2}.
				pixel[i] = (double) i;
			}
			return pixel;
		} catch (NullPointerException ex) {
			// Reached only for a null input array.
			setErrorCode(7);
			return new double[0];
		} catch (ArrayIndexOutOfBoundsException ex) {
			setErrorCode(5);
			return new double[0];
		} catch (Exception ex) {
			setErrorCode(1, "WARNING: Unexpected Error: " + ex.getMessage());
			return new double[0];
		}
	}
	
}
