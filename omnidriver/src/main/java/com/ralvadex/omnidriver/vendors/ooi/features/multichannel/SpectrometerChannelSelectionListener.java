/*
 * Defines the callback the selection feature invokes with the protocol, bus and new channel index
 * after a change; a thrown FeatureException propagates to the caller.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.multichannel;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

public interface SpectrometerChannelSelectionListener {

	public void spectrometerChannelChanged(Protocol proto, Bus bus, int newChannel) throws FeatureException;
	
}
