/*
 * Declares per-interface control over a Bus keyed by interfaceIndex: reading and setting whether
 * the interface is enabled, plus saveSettings for that same interface.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public interface NetworkInterfaceProtocolInterface extends ProtocolHelper
{
	public boolean isInterfaceEnabled(Bus dSBus, int interfaceIndex) throws ProtocolException;
	
	public void setInterfaceEnable(Bus dSBus, int interfaceIndex, boolean enable) throws ProtocolException;
	
	public void saveSettings(Bus dSBus, int interfaceIndex) throws ProtocolException;
}
