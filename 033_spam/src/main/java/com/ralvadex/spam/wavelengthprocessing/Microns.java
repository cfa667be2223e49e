package com.ralvadex.spam.wavelengthprocessing;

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
			setErrorCode(0);
			double[] microns = new double[wavelengths.length];
			for (int i=0; i<wavelengths.length; i++) {
				// The double element forces floating-point division, so 532 nm gives 0.532, not a
				// truncated value.
				microns[i] = wavelengths[i] / 1000;
			}
			return microns;
		} catch (NullPointerException ex) {
			// Only a null input array reaches this, and the caller gets an empty array.
			setErrorCode(7);
			return new double[0];
		} catch (ArrayIndexOutOfBoundsException ex) {
			setErrorCode(5); // should never happen
			return new double[0];
		} catch (Exception ex) {
			setErrorCode(1, "WARNING: Unexpected Error: " + ex.getMessage());
			return new double[0];
		}
	}
}
