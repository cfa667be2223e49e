/*
 * Declares one read of the PSOC firmware version, returned as a raw byte array.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public interface PSOCVersionProtocolInterface
{
	public byte[] getPSOCFirmwareVersion(Bus dSBus) throws ProtocolException;
}
