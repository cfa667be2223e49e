package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 *  An OOI-specific version of the AutonullingConfigurationFeature
 */
public interface AutonullingConfigurationFeature extends SaturationConfigurationFeature{

	/**
	 * Sets the baseline offset.
	 * 
	 * @param protocol
	 * @param bus
	 * @param baselineOffset
	 * @throws FeatureException
	 */
	public void setBaselineOffset(Protocol protocol, Bus bus, int baselineOffset)
		throws FeatureException;

	/**
	 * Gets the baseline offset.
	 * 
	 * @param protocol
	 * @param bus
	 * @throws FeatureException
	 */
	public int getBaselineOffset(Protocol protocol, Bus bus)
		throws FeatureException;

}
