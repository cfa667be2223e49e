/*
 * Declares the contract for IPv4 configuration of a device's network interface over a given
 * protocol and bus. It covers enabling DHCP, the list of assigned addresses with their subnets,
 * and the default gateway. Addresses are added as values but removed by an int index, so removal
 * works by position rather than by address. The nested Multicast contract layers multicast group
 * settings on top of all of these operations.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.network;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.api.types.IPv4Address;
import com.ralvadex.omnidriver.api.types.IPv4SubnetAddress;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

import java.util.List;

public interface IPv4Feature extends NetworkFeature, FeatureInterfaceProvider 
{
	public boolean isDHCPEnabled(Protocol proto, Bus bus) throws FeatureException;
	public void setDHCPEnable(Protocol proto, Bus bus, boolean enable) throws FeatureException;
	
	public List<IPv4SubnetAddress> getIPv4Addresses(Protocol proto, Bus bus) throws FeatureException;
	public void addIPv4Address(Protocol proto, Bus bus, IPv4SubnetAddress addr) throws FeatureException;
	/**
	 * Takes a position, not an address, unlike addIPv4Address, which takes the address value
	 * itself.
	 */
	public void removeIPv4Address(Protocol proto, Bus bus, int index) throws FeatureException;
	
	public IPv4Address getIPv4Gateway(Protocol proto, Bus bus) throws FeatureException;
	public void setIPv4Gateway(Protocol proto, Bus bus, IPv4Address addr) throws FeatureException;

	
	/**
	 * Sub-contract for interfaces that also join a multicast group, adding enable, group address,
	 * port and time-to-live settings to every IPv4Feature operation.
	 */
	public static interface Multicast extends IPv4Feature
	{
		public boolean isMulticastGroupEnabled(Protocol proto, Bus bus) throws FeatureException;
		public void setMulticastGroupEnabled(Protocol proto, Bus bus, boolean enabled) throws FeatureException;
		
		public IPv4Address getMulticastGroupAddress(Protocol proto, Bus bus) throws FeatureException;
		public void setMulticastGroupAddress(Protocol proto, Bus bus, IPv4Address addr) throws FeatureException;
		
		public int getMulticastGroupPort(Protocol proto, Bus bus) throws FeatureException;
		public void setMulticastGroupPort(Protocol proto, Bus bus, int port) throws FeatureException;
		
		public int getMulticastGroupTimeToLive(Protocol proto, Bus bus) throws FeatureException;
		public void setMulticastGroupTimeToLive(Protocol proto, Bus bus, int timeToLive) throws FeatureException;
	}
}
