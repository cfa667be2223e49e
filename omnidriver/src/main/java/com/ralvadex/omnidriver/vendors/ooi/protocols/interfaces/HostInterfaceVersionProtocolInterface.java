/*
 * Declares two forms of the host interface version read over a Bus: a Number, whose concrete
 * numeric type is left to the implementation, and a String.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public interface HostInterfaceVersionProtocolInterface extends ProtocolHelper
{
	public Number readVersionNumber(Bus dSBus) throws ProtocolException;

	public String readVersionString(Bus dSBus) throws ProtocolException;
}
