package com.ralvadex.oceanview.core.node.algorithms.listeners;

import com.ralvadex.spam.advancedprocessing.CIEColor;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;
import com.ralvadex.spam.constants.observers.CIEColorObserver;

/**
 * </pre>
 * The <code>SubColorListener</code> is the interface that which
 * the style algorithm controls a color observer and light source parameters.
 * </pre>
 */
public interface SubColorListener extends SubControlListener {
	/**
	 * </pre>
	 * Get the observer for the color space calculation.
	 * </pre>
	 */
	CIEColorObserver getObserver();

	/**
	 * </pre>
	 * Get the illuminant for the color space calculation.
	 * </pre>
	 */
	CIEIlluminant getIlluminant();

	/**
	 * </pre>
	 * Get the white point xyz values for the color space calculation.
	 * </pre>
	 */
	CIEColor getWhitePoint();
}
