/*
 * Declares a single query over the given Bus for how many spectrometer channels the device
 * provides, as an int.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public interface MultiSpectrometerProviderProtocolInterface extends ProtocolHelper
{
	public int getNumberOfSpectrometerChannels(Bus dSBus) throws ProtocolException;
}
