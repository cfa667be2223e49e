/*
 * Adds Wi-Fi settings on top of EthernetProtocolInterface, each addressed by bus and channel:
 * SSID, mode, security, passphrase, and a DHCP server with its base address. Values travel as
 * typed wrappers and enums from the public API, not as raw strings or bytes. Each setting except
 * the passphrase has a getter and a setter.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.api.constants.WiFiMode;
import com.ralvadex.omnidriver.api.constants.WiFiSecurity;
import com.ralvadex.omnidriver.api.types.IPv4SubnetAddress;
import com.ralvadex.omnidriver.api.types.WiFiPassphrase;
import com.ralvadex.omnidriver.api.types.WiFiSSID;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public interface WiFiProtocolInterface extends EthernetProtocolInterface {
	public WiFiSSID getSSID(Bus bus, int channel) throws ProtocolException;
	public void setSSID(Bus bus, int channel, WiFiSSID ssid) throws ProtocolException;
	public WiFiMode getWiFiMode(Bus bus, int channel) throws ProtocolException;
	public void setWiFiMode(Bus bus, int channel, WiFiMode mode) throws ProtocolException;
	public WiFiSecurity getWiFiSecurity(Bus bus, int channel) throws ProtocolException;
	public void setWiFiSecurity(Bus bus, int channel, WiFiSecurity security) throws ProtocolException;
	/**
	 * Can only be set; there is no getter for the passphrase here.
	 */
	public void setWiFiPassphrase(Bus bus, int channel, WiFiPassphrase passphrase) throws ProtocolException;
	/**
	 * Enabling the DHCP server and setting its base address are separate calls.
	 */
	public boolean isDhcpServerEnabled(Bus bus, int channel) throws ProtocolException;
	public void setDhcpServerEnable(Bus bus, int channel, boolean enable) throws ProtocolException;
	/**
	 * The base address is an IPv4SubnetAddress, not a plain string.
	 */
	public IPv4SubnetAddress getDhcpBaseAddress(Bus bus, int channel) throws ProtocolException;
	public void setDhcpBaseAddress(Bus bus, int channel, IPv4SubnetAddress baseAddress) throws ProtocolException;
}
