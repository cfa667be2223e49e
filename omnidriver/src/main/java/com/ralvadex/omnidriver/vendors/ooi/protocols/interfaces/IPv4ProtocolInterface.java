/*
 * Declares IPv4 configuration for a device's network interfaces, with each call naming an
 * interfaceIndex and going over a Bus. DHCP enable, the gateway and a list of subnet addresses are
 * read and written per interface. Addresses are counted, fetched and removed by addressIndex, and
 * they are added as IPv4SubnetAddress values. The nested Multicast interface adds per-group
 * enable, address, port and time-to-live settings, keyed by multicastGroupIndex instead of an
 * interface index.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.api.types.IPv4Address;
import com.ralvadex.omnidriver.api.types.IPv4SubnetAddress;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public interface IPv4ProtocolInterface
{
	/**
	 * Multicast calls take no interfaceIndex, so each group is addressed on the device as a whole.
	 */
	public static interface Multicast
	{
		public boolean isMulticastGroupEnabled(Bus dSBus, int multicastGroupIndex) throws ProtocolException;
		
		public void setMulticastGroupEnabled(Bus dSBus, int multicastGroupIndex, boolean enable) throws ProtocolException;
		
		public IPv4Address getMulticastGroupAddress(Bus dSBus, int multicastGroupIndex) throws ProtocolException;
		
		public void setMulticastGroupAddress(Bus dSBus, int multicastGroupIndex, IPv4Address destinationIPv4Address) throws ProtocolException;
		
		public int getMulticastGroupPort(Bus dSBus, int multicastGroupIndex) throws ProtocolException;
		
		public void setMulticastGroupPort(Bus dSBus, int multicastGroupIndex, int port) throws ProtocolException;
		
		public int getMulticastGroupTimeToLive(Bus dSBus, int multicastGroupIndex) throws ProtocolException;
		
		public void setMulticastGroupTimeToLive(Bus dSBus, int multicastGroupIndex, int timeToLive) throws ProtocolException;
	}

	public boolean isDHCPEnabled(Bus dSBus, int interfaceIndex) throws ProtocolException;
	
	public void setDHCPEnable(Bus dSBus, int interfaceIndex, boolean enable) throws ProtocolException;
	
	public int getIPv4AddressCount(Bus dSBus, int interfaceIndex) throws ProtocolException;
	
	/**
	 * Returns the same IPv4SubnetAddress type that addIPv4Address accepts, while the gateway uses
	 * a plain IPv4Address.
	 */
	public IPv4SubnetAddress getIPv4Address(Bus dSBus, int interfaceIndex, int addressIndex) throws ProtocolException;
	
	public void addIPv4Address(Bus dSBus, int interfaceIndex, IPv4SubnetAddress address) throws ProtocolException;
	
	public void removeIPv4Address(Bus dSBus, int interfaceIndex, int addressIndex) throws ProtocolException;
	
	public IPv4Address getIPv4Gateway(Bus dSBus, int interfaceIndex) throws ProtocolException;
	
	public void setIPv4Gateway(Bus dSBus, int interfaceIndex, IPv4Address gateway) throws ProtocolException;
}
