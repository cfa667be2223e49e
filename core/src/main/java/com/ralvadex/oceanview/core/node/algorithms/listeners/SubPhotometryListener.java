package com.ralvadex.oceanview.core.node.algorithms.listeners;

import com.ralvadex.spam.constants.observers.CIEPhotometryObserver;

/**
 * </pre>
 * The <code>SubPhotometryListener</code> is the interface that which
 * a master algorithm controls a photometry observer and light source parameters.
 * </pre>
 */
public interface SubPhotometryListener extends SubControlListener {
	/**
	 * </pre>
	 * Get the observer for the photometry calculation.
	 * </pre>
	 */
	CIEPhotometryObserver getObserver();

	/**
	 * </pre>
	 * Get the steradian value for the source for the photometry calculation.
	 * </pre>
	 */
	Double getSteradians();
}
