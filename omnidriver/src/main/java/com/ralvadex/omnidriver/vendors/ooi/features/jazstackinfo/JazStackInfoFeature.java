package com.ralvadex.omnidriver.vendors.ooi.features.jazstackinfo;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * This interface represents a Feature that is able 
 * to read information about the modules in a Jaz stack.
 * @Program OmniDriver
 */
public interface JazStackInfoFeature 
    extends Feature 
{
    /**
     * Returns the number of modules in the stack.
     * @return the number of modules in the stack
     */
    int getNumberOfModules();
    
    /**
     * Returns a JazModuleInfo object describing attributes of the requested module 
     * @param index the index of the module for which information is requested
     */
     
    JazModuleInfo getJazModuleInfo(Protocol protocol, Bus bus, int index)
        throws FeatureException;
		
	/**
	 * Returns an array of module information objects describing all the modules 
	 * in the stack.
	 */
	JazModuleInfo[] getJazModuleInfo(Protocol protocol, Bus bus)
		throws FeatureException;
}
