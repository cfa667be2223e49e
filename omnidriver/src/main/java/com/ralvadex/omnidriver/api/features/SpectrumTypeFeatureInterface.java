package com.ralvadex.omnidriver.api.features;

import com.ralvadex.omnidriver.api.constants.SpectrumMode;

import java.util.List;

/**
 * Unlike most features, this does not extend FeatureInterface; getSpectrumModes guarantees at
 * least one mode.
 */
public interface SpectrumTypeFeatureInterface {
	/**
	 * Get the list of supported spectrum modes.
	 *
	 * At least one is guaranteed.
	 */
	List<SpectrumMode> getSpectrumModes();

	/**
	 * Get the current spectrum mode.
	 */
	SpectrumMode getSpectrumMode();

	/**
	 * Set the spectrum mode (incoherent, coherent)
	 */
	void setSpectrumMode(SpectrumMode mode);
}
