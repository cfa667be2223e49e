package com.ralvadex.omnidriver.common.features;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/** Feature interface for managing analog current input lines */
public
interface AnalogCurrentInFeature extends Feature, FeatureInterfaceProvider
{
	// ==============================
	// CONFIGURATION

	/** returns the number of analog current inputs */
	public int getNumberOfCurrentInputs ();

	/**
	 * Range limits are looked up per input and take no Protocol or Bus, unlike the acquisition
	 * calls.
	 */
	public double getMaximumInputCurrent (int input);
	public double getMinimumInputCurrent (int input);

	// ==============================
	// ACQUISITION
	/** <p><bf>NOTE: input data is 
            bound by OmniDriver to be 0-based, NOT 1-based ! ! !</bf>
	 */
	public double getCurrentInputAmps (Protocol protocol, Bus bus, int input)
	throws FeatureException;

	/**
	 * Reads every input in one call; the array index follows the same 0-based input numbering as
	 * the single-input call.
	 */
	public double [] getCurrentInputAmps (Protocol protocol, Bus bus)
	throws FeatureException;

}
