/*
 * Declares the contract for asking a device how many spectrometer channels it exposes, given the
 * protocol and bus to query it over.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.multichannel;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

public interface MultiSpectrometerProviderFeature extends Feature {

	public int getNumberOfSpectrometerChannels(Protocol proto, Bus bus) throws FeatureException;;
	
}
