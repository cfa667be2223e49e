/*
 * Declares discovery of a device's network interfaces: a count from getNumberOfInterfaces and, for
 * a given interfaceIndex, its DataLinkType.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.api.constants.DataLinkType;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public interface NetworkInterfaceProviderProtocolInterface extends ProtocolHelper
{
	public int getNumberOfInterfaces(Bus dSBus) throws ProtocolException;
	public DataLinkType getDataLinkType(Bus dSBus, int interfaceIndex) throws ProtocolException;
}
