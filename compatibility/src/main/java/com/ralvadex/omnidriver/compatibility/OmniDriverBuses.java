/*
 * Converts an OmniDriver device's bus locator into the matching driver-layer BusLocation.
 * createBusLocation reads the locator once and dispatches on its runtime type to one private
 * builder per bus kind. Each builder copies the locator's address fields into a new location
 * object. The result is null when the device has no locator, when its type matches none of the
 * four checked types, or when an IPv4 locator reports neither the TCP nor the UDP bus family.
 */
package com.ralvadex.omnidriver.compatibility;

import com.ralvadex.oceanview.driverlayer.buses.BtBusLocation;
import com.ralvadex.oceanview.driverlayer.buses.BusLocation;
import com.ralvadex.oceanview.driverlayer.buses.IP4BusLocation;
import com.ralvadex.oceanview.driverlayer.buses.RS232BusLocation;
import com.ralvadex.oceanview.driverlayer.buses.USBBusLocation;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.buses.BluetoothDeviceLocator;
import com.ralvadex.omnidriver.api.buses.DeviceIdentityProvider;
import com.ralvadex.omnidriver.api.buses.DeviceLocator;
import com.ralvadex.omnidriver.api.buses.IP4SocketDeviceLocator;
import com.ralvadex.omnidriver.api.buses.RS232DeviceLocator;
import com.ralvadex.omnidriver.api.buses.USBDeviceLocator;
import com.ralvadex.omnidriver.api.constants.families.BusFamilies;
import com.ralvadex.omnidriver.api.constants.families.BusFamily;

public class OmniDriverBuses {

	public static BusLocation createBusLocation(DeviceInterface dev) {
		DeviceLocator locator = dev.getDeviceBusLocation();
		if (null == locator) {
			return null;
		}
		// Stays null when the locator matches none of the types below, so an unsupported bus gives
		// the caller null rather than an exception.
		BusLocation busLocation = null;
		//IPv4 (TCP or UDP) device locator type
		if (locator instanceof IP4SocketDeviceLocator) {
			// The checks run in this order, so a locator implementing more than one of these
			// interfaces is handled by the first type it matches: IPv4 before RS232, USB and
			// Bluetooth.
			busLocation = getIPv4Location((IP4SocketDeviceLocator)locator);
		}
		else if (locator instanceof RS232DeviceLocator) {
			busLocation = getRS232Location((RS232DeviceLocator)locator);
		} else if (locator instanceof USBDeviceLocator) {
			busLocation = getUSBLocation((USBDeviceLocator)locator);
		} else if (locator instanceof BluetoothDeviceLocator) {
			busLocation = getBluetoothLocation((BluetoothDeviceLocator)locator);
		}
		return busLocation;
	}
	
	
	/**
	 * Picks TCP or UDP from the locator's bus family, then picks the identifier-carrying variant
	 * when the locator also implements DeviceIdentityProvider; any other bus family leaves the
	 * result null.
	 */
	private static BusLocation getIPv4Location(IP4SocketDeviceLocator ipv4Locator) {
		BusLocation location = null;
		BusFamily busFamily =ipv4Locator.getBusFamily();
		if (busFamily.equals(BusFamilies.NETWORK_TCPIP4_BUS)) {
			//call the constructor using the (IPv4) ip address, port, and identifier. 
			if(ipv4Locator instanceof DeviceIdentityProvider) {
				DeviceIdentityProvider idProv = (DeviceIdentityProvider)ipv4Locator;
				String id = idProv.getIdentifier();
				// For example, a locator in the TCP family that also provides an identifier yields
				// a TCP_IdentifierProvider built from its address, its port and that identifier.
				location = new IP4BusLocation.TCP_IdentifierProvider(ipv4Locator.getIPAddress() , ipv4Locator.getPortNumber(), id);
			}
			else {
				location = new IP4BusLocation.TCP(ipv4Locator.getIPAddress() , ipv4Locator.getPortNumber());
			}
		}
		else if (busFamily.equals(BusFamilies.NETWORK_UDPIP4_BUS)) {
			// if the dev locator for ipv4 is a "DeviceIdentityProvider", call the overloaded ctor
			if(ipv4Locator instanceof DeviceIdentityProvider) {
				DeviceIdentityProvider idProv = (DeviceIdentityProvider)ipv4Locator;
				String id = idProv.getIdentifier();
				location = new IP4BusLocation.UDP_IdentifierProvider(ipv4Locator.getIPAddress() , ipv4Locator.getPortNumber(), id);
			} else{
				//else use the IP4BusLocation.UDP ctor. 
				location = new IP4BusLocation.UDP(ipv4Locator.getIPAddress() , ipv4Locator.getPortNumber());
			}
		}
		
		return location;

	}

	private static BusLocation getRS232Location(RS232DeviceLocator rs232Locator) {
		// The serial location carries both the port path and the baud rate taken from the locator.
		return new RS232BusLocation(rs232Locator.getSerialPortPath(), rs232Locator.getBaudRate());
	}

	private static BusLocation getUSBLocation(USBDeviceLocator usbLocator) {
		return new USBBusLocation(usbLocator.getUniqueLocation());
	}

	private static BusLocation getBluetoothLocation(BluetoothDeviceLocator btLocator) {
		return new BtBusLocation(btLocator.getDeviceAddress());
	}
}
