/*
 * Declares the bulb feature contract: reading bulb properties as string key-value pairs and
 * initializing the bulbs, each through a given protocol and bus. It also takes on the feature,
 * interface-provider and module-properties roles it inherits.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.bulb;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.ModulePropertiesProvider;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

import java.util.Map;

/**
 * Feature interface for getting bulb LS information 
 * 
 */
public interface BulbPropertyFeature extends Feature, FeatureInterfaceProvider, ModulePropertiesProvider {

	public Map<String, String> getBulbProperties(Protocol protocol, Bus bus) throws FeatureException;

	public void initBulbs(Protocol protocol, Bus bus) throws FeatureException;

}
