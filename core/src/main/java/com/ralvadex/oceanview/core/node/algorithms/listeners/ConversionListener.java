package com.ralvadex.oceanview.core.node.algorithms.listeners;

import com.ralvadex.oceanview.core.wizards.spectroscopy.types.SpectraEnum;

/**
 * Sub-control for a conversion that pairs a wavelength axis choice with a single numeric constant,
 * each with its own getter and setter.
 */
public interface ConversionListener extends SubControlListener {
	/**
	 * </pre>
	 * Set the current wavelength axis for the conversion
	 * </pre>
	 * 
	 * @param axis
	 */
	void applyAxis(SpectraEnum axis);

	/**
	 * </pre>
	 * Get the current wavelength axis for the conversion
	 * </pre>
	 */
	SpectraEnum getAxis();

	/**
	 * </pre>
	 * Get the constant for the conversion
	 * </pre>
	 */
	double getConstant();

	/**
	 * </pre>
	 * Set the constant for the conversion
	 * </pre>
	 * 
	 * @param constant
	 */
	void setConstant(double constant);
}
