package com.ralvadex.omnidriver.common.features;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/** Feature interface for managing analog voltage output lines */
public
interface AnalogVDCOutFeature extends Feature, FeatureInterfaceProvider
{
	// ==============================
	// CONFIGURATION

	/** returns the number of connectors.
     * Each connector may contain any number of analog voltage outputs
     */
	public int getNumberOfVoltageDCOutputs ();

	/**
	 * Per-output range in volts, taking no Protocol or Bus. getNumberOfVoltageDCOutputs counts
	 * connectors, each possibly holding several outputs, so it need not equal the number of valid
	 * output indexes.
	 */
	public double getMaximumOutputVoltageDC (int output);
	/**
	 * Lower bound paired with the maximum above for the same output.
	 */
	public double getMinimumOutputVoltageDC (int output);


	// ==============================
	// INPUT/OUTPUT
	/** <p><bf>NOTE: output data is 
            bound by OmniDriver to be 0-based, NOT 1-based ! ! !</bf>
	 */
	public double getVoltageDCOutVolts (Protocol protocol, Bus bus, int output)
	throws FeatureException;

	/** <p><bf>NOTE: output data is 
            bound by OmniDriver to be 0-based, NOT 1-based ! ! !</bf>
	 */
	public double [] getVoltageDCOutVolts (Protocol protocol, Bus bus)
	throws FeatureException;

	/**
	 * The output index is 0-based, the same as for the getters and the array overload.
	 */
	public void setVoltageDCOutVolts (Protocol protocol, Bus bus, int output, double value)
	throws FeatureException;

	/** <p><bf>NOTE: output data is 
            bound by OmniDriver to be 0-based, NOT 1-based ! ! !</bf>
	 */
	public void setVoltageDCOutVolts (Protocol protocol, Bus bus, double [] values)
	throws FeatureException;

	// ==============================
    // CONFIGURATION
	/** Configures the alternate-function pin for analog-out pin, if any */
	public void configureAltPin (Protocol protocol, Bus bus, int index,
	int value) throws FeatureException;
}
