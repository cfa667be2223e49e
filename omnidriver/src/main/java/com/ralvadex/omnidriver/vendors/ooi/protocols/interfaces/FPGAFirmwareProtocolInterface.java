/*
 * Declares one call that readies the device on the given Bus for new FPGA firmware and reports
 * failure as ProtocolException.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public interface FPGAFirmwareProtocolInterface
{
	public void prepareForNewFPGAFirmware(Bus dSBus) throws ProtocolException;
}
