/*
 * Declares the plug-in calls a protocol offers over a Bus, on top of ProtocolHelper.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public interface PlugInProviderProtocolInterface extends ProtocolHelper {
	/**
	 * Returns the result as raw bytes, separate from the count that getNumberOfPlugIns reports.
	 */
	public byte[] initializePlugIns(Bus bus)throws ProtocolException;
	public int getNumberOfPlugIns(Bus bus)throws ProtocolException;
}
