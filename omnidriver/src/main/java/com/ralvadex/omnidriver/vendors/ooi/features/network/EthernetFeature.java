/*
 * Extends the data-link contract with reading and writing an Ethernet MAC address over a given
 * protocol and bus, and also makes the feature a FeatureInterfaceProvider.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.network;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.api.types.EthernetMACAddress;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

public interface EthernetFeature extends DataLinkFeature, FeatureInterfaceProvider
{
	public EthernetMACAddress getMACAddress(Protocol proto, Bus bus) throws FeatureException;
	public void setMACAddress(Protocol proto, Bus bus, EthernetMACAddress address) throws FeatureException;
}
