package com.ralvadex.omnidriver.vendors.ooi.features.plugins;

import com.ralvadex.omnidriver.common.interfaces.Feature;

/**
 * This is a generic Feature for a PlugIn device.  Each PlugIn can have its own unique characteristics, but
 * it is useful if all PlugIns will expose these methods.  For example, when multiple PlugIns are connected 
 * to the system, it is useful to uniquely identify each.  
 * 
 */
public interface PlugInFeature extends Feature {

	/**
	 * Return the numerical identifier for this PlugIn.  
	 * @return the PlugIn identifier
	 */
	public int getPlugInID(); 
	
	/**
	 * Return the name of this PlugIn.  
	 * @return the PlugIn name
	 */
	public String getPlugInName(); 
	
}
