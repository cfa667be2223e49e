/*
 * Supplies fixed photometry settings to callers of SubPhotometryListener: a CIEPhotometryObserver
 * built with argument 0, and a steradian value of 1.0. It has no editable parameters, so the
 * enable and view-refresh hooks do nothing.
 */
package com.ralvadex.oceanview.core.node.algorithms.dialogs.sub;

import com.ralvadex.oceanview.core.node.algorithms.listeners.SubPhotometryListener;
import com.ralvadex.spam.constants.observers.CIEPhotometryObserver;

/************************************************************************
 * File: PhotoControl.java Class: PhotoControl
 * 
 * <p>
 * For controlling the photometry parameters
 * </p>
 * 
 ***********************************************************************/
public class PhotoControl extends SubControl implements SubPhotometryListener {
	@Override
	public CIEPhotometryObserver getObserver() {
		// A new observer is built on each call.
		return new CIEPhotometryObserver(0);
	}
	
	@Override
	public Double getSteradians() {
		// Returns 1.0 on every call.
		double d = 1.0;
		return new Double(d);
	}

	@Override
	public void enableParameters(boolean enable) {// no parameters
	}

	/* (non-Javadoc)
	 * @see com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.SubControl#updateControlView()
	 */
	@Override
	public void updateControlView() {
	}
	
}
