/*
 * Supplies low-pass coefficients to IIRFilter, derived from alpha.
 */
package com.ralvadex.spam.advancedprocessing.filter;

public class LowPassFilter extends IIRFilter {
	public LowPassFilter(double alpha) {
		super(alpha);
	}

	protected void calcCoeff() {
		final double alpha = getAlpha();
		final double x = Math.exp(-14.445 * alpha);
		// These are four cascaded one-pole stages with pole x; the feedback taps sum to 1-(1-x)^4,
		// which gives unity DC gain.
		inputCoeffs = new double[] { Math.pow(1 - x, 4) };
		outputCoeffs = new double[] { 4 * x, -6 * x * x, 4 * x * x * x,
				-x * x * x * x };
	}
}
