/*
 * Declares one device preparation call over the given Bus, which returns a boolean result or
 * throws ProtocolException.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public interface InitializeProtocolInterface
{
	public boolean prepareDevice(Bus dSBus) throws ProtocolException;
}
