/*
 * Supplies one-pole high-pass coefficients to IIRFilter, derived from alpha.
 */
package com.ralvadex.spam.advancedprocessing.filter;

public class HighPassFilter extends IIRFilter {
	public HighPassFilter(double alpha) {
		super(alpha);
	}

	protected void calcCoeff() {
		final double alpha = getAlpha();
		final double x = Math.exp(-Math.PI * alpha);
		// Equal and opposite input taps cancel a constant input, so DC output decays to zero.
		inputCoeffs = new double[] { (1 + x) / 2, -(1 + x) / 2 };
		outputCoeffs = new double[] { x };
	}
}
