/*
 * Declares a single read of the FPGA version as an int over the given Bus, alongside the shared
 * ProtocolHelper contract.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public interface FPGAVersionProtocolInterface extends ProtocolHelper
{
	public int readFPGAVersion(Bus dSBus) throws ProtocolException;
}
