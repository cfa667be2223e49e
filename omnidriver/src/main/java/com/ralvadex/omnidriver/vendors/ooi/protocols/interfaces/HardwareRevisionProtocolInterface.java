/*
 * Declares a single read of the hardware revision as an int over the given Bus, alongside the
 * shared ProtocolHelper contract.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public interface HardwareRevisionProtocolInterface extends ProtocolHelper
{
	public int readHardwareRevision(Bus dSBus) throws ProtocolException;
}
