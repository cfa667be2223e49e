package com.ralvadex.spam.advancedprocessing.filter;

import com.ralvadex.spam.utilities.SPAMClass;

public abstract class IIRFilter extends SPAMClass {
	private double[] in, out;
	protected double[] inputCoeffs;
	protected double[] outputCoeffs;
	/**
	 * Starts at -1 so that, for a positive alpha, the first uGenerate call computes the
	 * coefficients.
	 */
	private double prevCutoff;
	private double alpha;

	public IIRFilter(double alpha) {
		this.alpha = alpha;
		prevCutoff = -1;
	}

	private void initArrays() {
		int memSize = (inputCoeffs.length >= outputCoeffs.length) ? inputCoeffs.length
				: outputCoeffs.length;
		in = new double[memSize];
		out = new double[memSize];
	}

	public final synchronized double uGenerate(double signal) {
		if (alpha != prevCutoff) {
			calcCoeff();
			prevCutoff = alpha;
		}
		// The histories are sized only once, from the first coefficients, so calcCoeff must keep
		// the same array lengths when alpha changes.
		if (in == null)
			initArrays();

		int memLen = in.length - 1;
		// Shift the history by one and drop the oldest sample; in[ci] then holds the input from ci
		// samples ago.
		System.arraycopy(in, 0, in, 1, memLen);
		in[0] = signal;

		double y = 0;
		for (int ci = 0; ci < inputCoeffs.length; ci++)
			y += inputCoeffs[ci] * in[ci];
		for (int ci = 0; ci < outputCoeffs.length; ci++)
			y += outputCoeffs[ci] * out[ci];

		// out is shifted only after the sum, so during the sum out[0] still held the previous
		// output.
		memLen = out.length - 1;
		System.arraycopy(out, 0, out, 1, memLen);
		return out[0] = y;
	}

	/**
	 * Filters the array passed to it in place, storing the absolute value of
	 * each filtered sample. It is synchronized since it operates entirely on
	 * instance data.
	 * 
	 * @param waveform
	 *            The waveform data to be processed.
	 * @return The filtered waveform data.
	 */
	public final synchronized double[] process(double[] waveform) {
		// Filter state carries over between calls, so buffers passed one after another are treated
		// as one continuous signal.
		for (int sample = 0; sample < waveform.length; sample++)
			waveform[sample] = Math.abs(uGenerate(waveform[sample]));
		return waveform;
	}

	/**
	 * Zero, negative, NaN or unchanged values are ignored without notice; a new value takes effect
	 * at the next sample.
	 */
	public final void setAlpha(double alpha) {
		// There shall be no cutoff of 0.
		if (validFreq(alpha))
			this.alpha = alpha;
	}

	/**
	 * Returns whether the given value is a positive cutoff that differs from
	 * the current one.
	 */
	public boolean validFreq(double frequency) {
		if (frequency > 0 && frequency != alpha)
			return true;
		else
			return false;
	}

	/**
	 * Returns the cutoff parameter.
	 */
	final public double getAlpha() {
		return alpha;
	}

	protected abstract void calcCoeff();
}
