package com.ralvadex.omnidriver.vendors.ooi.features.plugins;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * Used to retrieve the number of plugins installed as well as perform a common initialization.
 * Note: This is a private feature not visible to APIs built on the OmniDriver framework
 */
public interface PlugInProviderFeature extends Feature {
	
	/**
	 * Return the number of plugins installed in the device.
	 * @param protocol
	 * @param bus
	 * @return The number of plugins
	 * @throws FeatureException 
	 */
	public int getNumberOfPlugIns(Protocol protocol, Bus bus) throws FeatureException; 
	
	/**
	 * Initialize the installed plugins
	 * @param protocol
	 * @param bus
	 * @throws FeatureException
	 */
	public byte[] initializePlugIns(Protocol protocol, Bus bus) throws FeatureException;
}
