/*
 * Declares the contract for switching which spectrometer channel a device addresses, and for
 * registering listeners that are told when the selected channel changes.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.multichannel;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

public interface MultiSpectrometerSelectionFeature extends Feature {

	/**
	 * The interface places no range on index; it is passed on to the protocol as given.
	 */
	public void selectSpectrometerChannel(Protocol proto, Bus bus, int index) throws FeatureException;
	public void addSpectrometerSelectionListener(SpectrometerChannelSelectionListener listener);
	public void removeSpectrometerSelectionListener(SpectrometerChannelSelectionListener listener);
	
}
