/*
 * Contract for reading and writing a single wavelength as a double.
 */
package com.ralvadex.oceanview.api.interfaces;

public interface Ramans {
	double getWavelength();

	void setWavelength(double wavelength);
}
