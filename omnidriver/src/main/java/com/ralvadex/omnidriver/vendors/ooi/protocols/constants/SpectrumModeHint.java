/*
 * Fixed set of spectrum-mode constants that compare by their int code, not by identity, so an
 * instance built through the protected constructor with the same code equals the matching
 * constant.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.constants;

/**
 * A Hint class for specifying different spectrum acquisition modes.
 *
 */
public class SpectrumModeHint {
	private int spectrumMode;
	protected SpectrumModeHint(int mode) {
		spectrumMode = mode;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof SpectrumModeHint) {
			SpectrumModeHint hint = (SpectrumModeHint)obj;
			return (hint.spectrumMode == this.spectrumMode);
		}
		return super.equals(obj);
	}


	@Override
	public int hashCode() {
		int hash = 5;
		// For MODE_RAW this gives 97 * 5 + 1 = 486.
		hash = 97 * hash + this.spectrumMode;
		return hash;
	}

	public static final SpectrumModeHint MODE_NORMAL = new SpectrumModeHint(0);

	public static final SpectrumModeHint MODE_RAW = new SpectrumModeHint(1);

	public static final SpectrumModeHint MODE_PROCESSED = new SpectrumModeHint(2);

	public static final SpectrumModeHint MODE_SHUTTERED = new SpectrumModeHint(3);

}
