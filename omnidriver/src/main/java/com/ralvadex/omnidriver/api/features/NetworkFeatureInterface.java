package com.ralvadex.omnidriver.api.features;

import com.ralvadex.omnidriver.api.constants.NetworkType;

/**
 * Unlike most interfaces in this package, this does not extend FeatureInterface.
 */
public interface NetworkFeatureInterface {
	/**
	 * Get the network type.
	 */
	NetworkType getNetworkType();


}
