/*
 * Lists, reads and sets a device's resolution modes over a Bus, each mode an int, without
 * extending ProtocolHelper.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public interface ResolutionSelectProtocolInterface  {
	public int[] getAllResolutionModes(Bus bus) throws ProtocolException;
	public int getResolutionMode(Bus bus)throws ProtocolException;
	public void setResolutionMode(Bus bus, int value)throws ProtocolException;

}
