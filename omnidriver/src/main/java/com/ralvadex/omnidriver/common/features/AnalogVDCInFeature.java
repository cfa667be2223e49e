package com.ralvadex.omnidriver.common.features;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/** Feature interface for managing analog voltage input lines */
public
interface AnalogVDCInFeature extends Feature, FeatureInterfaceProvider
{
	// ==============================
	// CONFIGURATION

	/** returns the number of connectors.
     * Each connector may contain any number of analog voltage inputs
     */
	public int getNumberOfVoltageDCInputs ();

	/**
	 * Per-input range in volts, taking no Protocol or Bus. getNumberOfVoltageDCInputs counts
	 * connectors, each possibly holding several inputs, so it need not equal the number of valid
	 * input indexes.
	 */
	public double getMaximumInputVoltageDC (int input);
	/**
	 * Lower bound of the same input range as the maximum above.
	 */
	public double getMinimumInputVoltageDC (int input);

	// ==============================
	// ACQUISITION
	/** <p><bf>NOTE: input data is 
            bound by OmniDriver to be 0-based, NOT 1-based ! ! !</bf>
	 */
	public double getVoltageDCInputVolts (Protocol protocol, Bus bus, int input)
	throws FeatureException;

	/** <p><bf>NOTE: input data is 
            bound by OmniDriver to be 0-based, NOT 1-based ! ! !</bf>
	 */
	public double [] getVoltageDCInputVolts (Protocol protocol, Bus bus)
	throws FeatureException;

	// ==============================
    // CONFIGURATION
	/** Configures the alternate-function pin for analog-in pin, if any */
	public void configureAltPin (Protocol protocol, Bus bus, int index,
	int value) throws FeatureException;
}
