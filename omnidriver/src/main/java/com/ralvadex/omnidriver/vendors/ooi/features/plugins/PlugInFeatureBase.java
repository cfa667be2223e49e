package com.ralvadex.omnidriver.vendors.ooi.features.plugins;

import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

/**
 * This class abstracts common PlugIn Feature implementations.  
 * 
 */
public abstract class PlugInFeatureBase extends FeatureImpl implements PlugInFeature {

	/**
	 * Construct this implementation
	 * @param moduleDescriptor
	 * @param synchObject
	 * @param helpers
	 */
	public PlugInFeatureBase(Module moduleDescriptor, Object synchObject, ProtocolHelper [] helpers) {
		super (moduleDescriptor, synchObject, helpers);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvadex.omnidriver.vendors.ooi.features.plugins.PlugInFeature#getPlugInID()
	 */
	public int getPlugInID () {
		// Returns 0 until a subclass assigns plugInID. The USB-LS-450 feature sets 2, the
		// identifier the provider also counts for that device.
		return plugInID;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvadex.omnidriver.vendors.ooi.features.plugins.PlugInFeature#getPlugInName()
	 */
	public String getPlugInName () {
		// Returns the empty string until a subclass assigns a name.
		return plugInName; 
	}
	
	/** The enumerated ID for this PlugIn device.  */
	protected int plugInID = 0;
	/** The human readable name for this PlugIn device.  */
	protected String plugInName = "";
	
	

}
