package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.api.types.EthernetMACAddress;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

/**
 * Unlike most interfaces here, this one does not extend ProtocolHelper. MAC addresses are read and
 * written per interfaceIndex.
 */
public interface EthernetProtocolInterface {

	/**
	 * Retrieves the current Ethernet MAC address of the device.
	 * 
	 * @param dSBus           the connection to the device
	 * @param interfaceIndex  the network interface to query
	 * @return The current MAC address of the device.
	 * @throws ProtocolException if the device does not support this protocol.
	 */
	public EthernetMACAddress getMACAddress(Bus dSBus, int interfaceIndex) throws ProtocolException;

	/**
	 * Sets the 6-byte Ethernet media access control (MAC) address for this device.
	 * 
	 * @param dSBus           the connection to the device
	 * @param interfaceIndex  the network interface to modify
	 * @param newMACAddress   the desired MAC address
	 * @throws ProtocolException if the device does not support this protocol.
	 */
	public void setMACAddress(Bus dSBus, int interfaceIndex, EthernetMACAddress newMACAddress) throws ProtocolException;
}
