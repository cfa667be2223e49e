/*
 * Adds WiFi and DHCP server settings to the inherited Ethernet protocol support, each exposed as a
 * getter or setter for one network interface. Every method follows the same path: build the
 * matching Ocean Binary query or command, and ask the bus for a TransferHelper that fits that
 * exchange's hints. It throws ProtocolBusMismatchException if the bus returns null, and otherwise
 * runs the exchange through the helper with the interface index. No state is kept between calls,
 * so the methods can be called in any order. Each getter and setter pair uses separate query and
 * command classes that get their own helper.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.api.constants.WiFiMode;
import com.ralvadex.omnidriver.api.constants.WiFiSecurity;
import com.ralvadex.omnidriver.api.types.IPv4SubnetAddress;
import com.ralvadex.omnidriver.api.types.WiFiPassphrase;
import com.ralvadex.omnidriver.api.types.WiFiSSID;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.WiFiProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.DhcpServerEnableCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.DhcpServerEnableQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.DhcpServerRangeCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.DhcpServerRangeQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.WiFiModeCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.WiFiModeQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.WiFiPassphraseCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.WiFiSSIDCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.WiFiSSIDQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.WiFiSecurityCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.WiFiSecurityQuery;

public class OBPWiFiProtocol extends OBPEthernetProtocol implements WiFiProtocolInterface {

	/**
	 * The helper is looked up per call because the hints come from the specific query type; a null
	 * helper means this bus cannot carry that exchange. The interface index is passed through
	 * without any range check here.
	 */
	public WiFiSSID getSSID(Bus bus, int networkInterfaceIndex)	throws ProtocolException {
		
		WiFiSSIDQuery query = new WiFiSSIDQuery();
		
		TransferHelper helper = bus.getHelper(query.getHints());
		
		if(null == helper) throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		
		return query.getWiFiSSID(helper, networkInterfaceIndex);
	}

	public void setSSID(Bus bus, int networkInterfaceIndex,	WiFiSSID ssid) throws ProtocolException {
		WiFiSSIDCommand command = new WiFiSSIDCommand();
		
		TransferHelper helper = bus.getHelper(command.getHints());
		
		if(null == helper) throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		
		command.setWiFISSID(helper, networkInterfaceIndex, ssid);

	}

	public WiFiMode getWiFiMode(Bus bus, int networkInterfaceIndex)	throws ProtocolException {
		WiFiModeQuery query = new WiFiModeQuery();
		
		TransferHelper helper = bus.getHelper(query.getHints());
		
		if(null == helper) throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		
		return query.getWiFiMode(helper, networkInterfaceIndex);
	}

	public void setWiFiMode(Bus bus, int networkInterfaceIndex, WiFiMode mode)	throws ProtocolException {
		WiFiModeCommand command = new WiFiModeCommand();
		
		TransferHelper helper = bus.getHelper(command.getHints());
		
		if(null == helper) throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		
		command.setWiFiMode(helper, networkInterfaceIndex, mode);

	}

	public WiFiSecurity getWiFiSecurity(Bus bus, int networkInterfaceIndex)	throws ProtocolException {
		WiFiSecurityQuery query = new WiFiSecurityQuery();
		
		TransferHelper helper = bus.getHelper(query.getHints());
		
		if(null == helper) throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		
		return query.getSecurityMode(helper, networkInterfaceIndex);
	}

	public void setWiFiSecurity(Bus bus, int networkInterfaceIndex, WiFiSecurity mode) throws ProtocolException {
		WiFiSecurityCommand command = new WiFiSecurityCommand();
		
		TransferHelper helper = bus.getHelper(command.getHints());
		
		if(null == helper) throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		
		command.setWiFiSecurityMode(helper, networkInterfaceIndex, mode);
	}

	/**
	 * The passphrase is write-only in this class: no query for it is used, so the current
	 * passphrase cannot be read back through this protocol.
	 */
	public void setWiFiPassphrase(Bus bus, int networkInterfaceIndex, WiFiPassphrase passPhrase) throws ProtocolException {
		WiFiPassphraseCommand command = new WiFiPassphraseCommand();
		
		TransferHelper helper = bus.getHelper(command.getHints());
		
		if(null == helper) throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		
		command.setPassphrase(helper, networkInterfaceIndex, passPhrase);
	}

	public boolean isDhcpServerEnabled(Bus bus, int networkInterfaceIndex) throws ProtocolException {
		DhcpServerEnableQuery query = new DhcpServerEnableQuery();
		
		TransferHelper helper = bus.getHelper(query.getHints());
		
		if(null == helper) throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		
		boolean result = query.isDhcpServerEnabled(helper, networkInterfaceIndex);
		
		return result;
	}

	public void setDhcpServerEnable(Bus bus, int networkInterfaceIndex, boolean enable) throws ProtocolException {
		DhcpServerEnableCommand command = new DhcpServerEnableCommand();
		
		TransferHelper helper = bus.getHelper(command.getHints());
		
		if(null == helper) throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		
		command.setDhcpServerEnable(helper, networkInterfaceIndex, enable);
		
	}

	/**
	 * Returns the DHCP server's address range as an IPv4SubnetAddress taken from
	 * DhcpServerRangeQuery; setDhcpBaseAddress sends the same type through the matching command.
	 */
	public IPv4SubnetAddress getDhcpBaseAddress(Bus bus, int networkInterfaceIndex) throws ProtocolException {
		DhcpServerRangeQuery query = new DhcpServerRangeQuery();
		
		TransferHelper helper = bus.getHelper(query.getHints());
		
		if(null == helper) throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		
		return query.getServerAddressRange(helper, networkInterfaceIndex);
	}

	public void setDhcpBaseAddress(Bus bus, int networkInterfaceIndex, IPv4SubnetAddress address) throws ProtocolException {
		DhcpServerRangeCommand command = new DhcpServerRangeCommand();
		TransferHelper helper = bus.getHelper(command.getHints());
		
		if(null == helper) throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		
		// The address goes out through the command's addServerAddressRange, the write counterpart
		// of the range query used by getDhcpBaseAddress.
		command.addServerAddressRange(helper, networkInterfaceIndex, address);
	}

}
