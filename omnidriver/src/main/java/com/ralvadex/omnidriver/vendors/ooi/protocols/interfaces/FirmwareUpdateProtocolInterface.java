/*
 * Declares a firmware upload that takes the whole image as one byte array, together with a
 * FirmwareUpdateListener, and returns a boolean result.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.api.types.FirmwareUpdateListener;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public interface FirmwareUpdateProtocolInterface
{
	public boolean writeFirmware(Bus dSBus, byte[] firmware, FirmwareUpdateListener updateListener) throws ProtocolException;
}
