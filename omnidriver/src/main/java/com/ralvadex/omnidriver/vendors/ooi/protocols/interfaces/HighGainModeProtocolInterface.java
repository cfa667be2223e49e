package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

/**
 * Modifies the high gain mode of the spectrometer.
 */
public interface HighGainModeProtocolInterface
{
	/**
	 * Modifies whether high gain mode is enabled.
	 * 
	 * @param dSBus IO interface used for this operation.
	 * @param deviceIndex Index of the device
	 * @param enable Whether high gain mode is enabled
	 * @throws ProtocolException Thrown if this operation fails.
	 */
	public void setHighGainModeEnable(Bus dSBus, int deviceIndex, boolean enable) throws ProtocolException;
}
