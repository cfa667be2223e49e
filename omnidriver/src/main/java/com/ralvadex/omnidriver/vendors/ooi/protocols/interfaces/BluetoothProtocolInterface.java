/*
 * Declares Bluetooth control over a Bus: reading and setting the enabled state, entering discovery
 * mode, setting a BluetoothPin and a persist call. It also reads the device name, channel number
 * and device address. Paired devices are read by an int index for their address and name,
 * getNumberOfPairs gives their count, and removal takes an EthernetMACAddress instead of an index.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.api.types.BluetoothPin;
import com.ralvadex.omnidriver.api.types.EthernetMACAddress;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public interface BluetoothProtocolInterface {

	boolean isEnabled(Bus bus) throws ProtocolException;
	
	void setEnable(Bus bus, boolean on) throws ProtocolException;
	
	void setDiscoveryMode(Bus bus) throws ProtocolException;
	
	void setPin(Bus bus, BluetoothPin btPIN) throws ProtocolException;
	
	void persist(Bus bus) throws ProtocolException;
	
	String getDeviceName(Bus bus) throws ProtocolException;
	
	int getChannelNumber(Bus bus) throws ProtocolException;
	
	int getNumberOfPairs(Bus bus) throws ProtocolException;
	
	EthernetMACAddress getPairedMACAddress(Bus bus, int index) throws ProtocolException;
	
	void removePairedMACAddress(Bus bus, EthernetMACAddress aMACAddress) throws ProtocolException;
	
	String getPairedName(Bus bus, int index) throws ProtocolException;
	
	EthernetMACAddress getDeviceAddress(Bus bus) throws ProtocolException;
}
