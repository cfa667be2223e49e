/*
 * Adapts a device's network-interface-provider feature to the driver layer's special-request
 * mechanism by translating requests and configuration objects between the driver-layer config
 * types and the device API types. specialDeviceRequest routes each request by its action to a
 * private handler. Each handler fetches the interface array from the wrapped feature, finds the
 * interface whose index matches the request, and applies the change either to that interface's
 * data link or to its first IPv4 network. Reads go the other way: the request's interface list is
 * refilled from readDataLinkConfiguration and the public
 * readNetworkConfiguration(NetworkFeatureInterface). The wrapped feature is the only state; the
 * lifecycle and persistence methods do no work.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.network;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.interfaces.SpecialDeviceRequestExecutor;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.NetworkConfigSpecialFeature;
import com.ralvadex.oceanview.driverlayer.special.SpecialDeviceRequest;
import com.ralvadex.oceanview.driverlayer.special.network.config.DataLinkConfiguration;
import com.ralvadex.oceanview.driverlayer.special.network.config.IPv4Configuration;
import com.ralvadex.oceanview.driverlayer.special.network.config.IPv4SubnetAddress;
import com.ralvadex.oceanview.driverlayer.special.network.config.MACAddress;
import com.ralvadex.oceanview.driverlayer.special.network.config.NetworkConfiguration;
import com.ralvadex.oceanview.driverlayer.special.network.config.NetworkInterfaceConfiguration;
import com.ralvadex.oceanview.driverlayer.special.network.config.NetworkProtocol;
import com.ralvadex.oceanview.driverlayer.special.network.config.WiFiConfiguration;
import com.ralvadex.oceanview.driverlayer.special.network.config.WiFiMode;
import com.ralvadex.oceanview.driverlayer.special.network.config.WiFiSecurity;
import com.ralvadex.oceanview.driverlayer.special.network.config.WiredEthernetConfiguration;
import com.ralvadex.oceanview.driverlayer.special.network.requests.AddNetworkAddressRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.DHCPEnableRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.GigabitEnableRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.InterfaceEnableRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.NetworkInterfaceRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.ReadConfigurationRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.RemoveNetworkAddressRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.SaveDefaultsRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.SetDhcpBaseAddressRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.SetDhcpServerEnableRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.SetGatewayAddressRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.SetMulticastEnableRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.SetWiFiModeRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.SetWiFiPassphraseRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.SetWiFiSSIDRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.SetWiFiSecurityRequest;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.constants.NetworkType;
import com.ralvadex.omnidriver.api.features.DataLinkFeatureInterface;
import com.ralvadex.omnidriver.api.features.EthernetFeatureInterface;
import com.ralvadex.omnidriver.api.features.IPv4FeatureInterface;
import com.ralvadex.omnidriver.api.features.NetworkFeatureInterface;
import com.ralvadex.omnidriver.api.features.NetworkInterfaceFeatureInterface;
import com.ralvadex.omnidriver.api.features.NetworkInterfaceProviderFeatureInterface;
import com.ralvadex.omnidriver.api.features.WiFiFeatureInterface;
import com.ralvadex.omnidriver.api.features.WiredEthernetFeatureInterface;
import com.ralvadex.omnidriver.api.types.EthernetMACAddress;
import com.ralvadex.omnidriver.api.types.IPv4Address;
import com.ralvadex.omnidriver.api.types.WiFiPassphrase;
import com.ralvadex.omnidriver.api.types.WiFiSSID;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;

import java.util.List;

import org.openide.util.NbBundle;

public class NetworkInterfaceProviderFeature extends OmniDriverDeviceFeature<NetworkInterfaceProviderFeatureInterface> 
	implements SpecialDeviceRequestExecutor, NetworkConfigSpecialFeature {

	public NetworkInterfaceProviderFeature(DeviceInterface device, NetworkInterfaceProviderFeatureInterface feat, Module mod) {
		super(device, feat, mod);
		// Stores the wrapped provider in the inherited field. Every handler below reaches the
		// device through feature.getAllNetworkInterfaces().
		this.feature = feat;
	}

	@Override
	public boolean initialize() {
		return true;
	}

	@Override
	public String getDescription() {
		// The description comes from the wrapped device feature rather than from this class's
		// resource bundle.
		return this.feature.getFeatureDescription();
	}

	@Override
	public String getName() {
		// The name is looked up by key in this class's resource bundle; the NOI18N marker tells
		// NetBeans i18n checks not to flag the key literal.
		return NbBundle.getMessage(NetworkInterfaceProviderFeature.class, "TNM_NetworkInterfaceProvider"); //NOI18N;
	}

	@Override
	public String getDisplayName() {
		return NbBundle.getMessage(NetworkInterfaceProviderFeature.class, "TTL_NetworkInterfaceProvider"); //NOI18N;
	}

	@Override
	public String getComplexDescription() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public FeatureControlPanel[] getControls() {
		// Returns an empty array rather than null, so callers can iterate the result without a
		// null check.
		return new FeatureControlPanel[0];
	}

	@Override
	public FeatureControlPanel[] getMasterControls() {
		return new FeatureControlPanel[0];
	}

	@Override
	public boolean deinitialize() {
		return true;
	}

	/**
	 * Nothing is stored here. Writing settings to the device happens only through the
	 * SAVE_DEFAULTS request.
	 */
	@Override
	public void loadPersistence(int i) {
	}

	@Override
	public void savePersistence(int i) {
	}

	/**
	 * Returns true after running the handler for any listed action, even when that handler found
	 * no interface with the requested index and changed nothing. Returns false only for unlisted
	 * actions. Each cast assumes the request's concrete class matches its action; a mismatch
	 * raises ClassCastException. SET_DHCP_ENABLE in particular needs the DHCPEnableRequest.IPv4
	 * subclass.
	 */
	@Override
	public boolean specialDeviceRequest(SpecialDeviceRequest req) throws IllegalArgumentException, CommunicationException {
		// Parsed as false == (req instanceof ...). A null req also enters this branch, and its
		// getClass() call then throws NullPointerException before any message is built.
		if (false == req instanceof NetworkInterfaceRequest) {
			throw new IllegalArgumentException("Unexpected request type: " + req.getClass().getName());
		}
		NetworkInterfaceRequest request = (NetworkInterfaceRequest) req;
		switch (request.getAction()) {
			case READ:
				readNetworkConfiguration((ReadConfigurationRequest) request);
				break;
			case SAVE_DEFAULTS:
				saveNetworkSettingsAsDefaults((SaveDefaultsRequest) request);
				break;
			case SET_INTERFACE_ENABLE:
				setInterfaceEnable((InterfaceEnableRequest) request);
				break;
			case SET_GIGABIT_ENABLE:
				setGigabitEnable((GigabitEnableRequest) request);
				break;
			case SET_DHCP_ENABLE:
				setDHCPEnable((DHCPEnableRequest.IPv4) request);
				break;
			case ADD_NETWORK_ADDRESS:
				addNetworkAddress((AddNetworkAddressRequest) request);
				break;
			case REMOVE_NETWORK_ADDRESS:
				removeNetworkAddress((RemoveNetworkAddressRequest) request);
				break;
			case SET_GATEWAY_ADDRESS:
				setGatewayAddress((SetGatewayAddressRequest) request);
				break;
			case SET_MULTICAST_ENABLE:
				setMulticastEnable((SetMulticastEnableRequest) request);
				break;

			case SET_WIFI_MODE:
				setWiFiMode((SetWiFiModeRequest) request);
				break;
			case SET_WIFI_SSID:
				setWiFiSSID((SetWiFiSSIDRequest) request);
				break;
			case SET_WIFI_SECURITY:
				setWiFiSecurity((SetWiFiSecurityRequest) request);
				break;
			case SET_WIFI_PASSPHRASE:
				setWiFiPassphrase((SetWiFiPassphraseRequest) request);
				break;
			case SET_DHCP_SERVER_ENABLE:
				setDhcpServerEnable((SetDhcpServerEnableRequest) request);
				break;
			case SET_DHCP_BASE_ADDRESS:
				setDhcpServerAddress((SetDhcpBaseAddressRequest) request);
				break;

			// Actions with no handler here are reported as not handled rather than rejected with
			// an exception.
			default:
				return false;
		}
		return true;
	}

	/**
	 * Fills the caller's list in place; nothing is returned. One configuration is built per device
	 * interface, in the device's array order.
	 */
	private void readNetworkConfiguration(ReadConfigurationRequest request) throws CommunicationException {
		NetworkInterfaceFeatureInterface intfs[] = feature.getAllNetworkInterfaces();
		List<NetworkInterfaceConfiguration> intfConfs = request.getNetworkInterfaces();
		// Clearing first means a reused request never keeps entries from an earlier read, and a
		// null interface array leaves the list empty.
		intfConfs.clear();
		if (null == intfs) {
			return;
		}


		for (NetworkInterfaceFeatureInterface intf : intfs) {
			NetworkInterfaceConfiguration networkInterfaceConfig = new NetworkInterfaceConfiguration();
			networkInterfaceConfig.setInterfaceIndex(intf.getInterfaceIndex());
			networkInterfaceConfig.setEnabled(intf.isInterfaceEnabled());
			// May be null for a data link that is not Ethernet, that has no MAC address, or that
			// is Ethernet but neither wired nor Wi-Fi.
			DataLinkConfiguration dataLink = readDataLinkConfiguration(intf.getDataLink());
			networkInterfaceConfig.setDataLink(dataLink);
			List<NetworkConfiguration> netConfs = networkInterfaceConfig.getNetworks();
			// Cleared so the list holds only the networks read below.
			netConfs.clear();
			List<NetworkFeatureInterface> networks = intf.getNetworks();
			for (NetworkFeatureInterface net : networks) {
				// A non-IPv4 network yields null, and that null is still added, so the list keeps
				// one entry per device network.
				NetworkConfiguration netConf = readNetworkConfiguration(net);
				netConfs.add(netConf);
			}

			intfConfs.add(networkInterfaceConfig);
		}

	}

	/**
	 * Maps a device data link to a wired or Wi-Fi driver-layer configuration that carries the MAC
	 * address. Returns null for any other data link and for an Ethernet link whose MAC is null.
	 */
	private DataLinkConfiguration readDataLinkConfiguration(DataLinkFeatureInterface dataLink) {

		if (dataLink instanceof EthernetFeatureInterface) {
			EthernetMACAddress ethernetMac = ((EthernetFeatureInterface) dataLink).getMACAddress();
			if (null == ethernetMac) {
				return null;
			}
			// The MAC bytes are copied into a driver-layer Ethernet address, which becomes the
			// constructor argument for either configuration type.
			MACAddress macAddr = new MACAddress.Ethernet();
			macAddr.setMACAddress(ethernetMac.getMACAddress());

			if (dataLink instanceof WiredEthernetFeatureInterface) {
				WiredEthernetFeatureInterface wired = (WiredEthernetFeatureInterface) dataLink;
				WiredEthernetConfiguration wiredConf = new WiredEthernetConfiguration(macAddr);
				wiredConf.setGigabitEnableSupported(wired.hasGigabitEnable());
				wiredConf.setGigabitEnabled(wired.isGigabitEnabled());
				return wiredConf;

			} else if (dataLink instanceof WiFiFeatureInterface) {
				WiFiFeatureInterface wifi = (WiFiFeatureInterface) dataLink;
				WiFiConfiguration wifiConf = new WiFiConfiguration(macAddr);
				// The SSID is optional. When it is null, the configuration keeps whatever SSID its
				// constructor set.
				WiFiSSID ssid = wifi.getSSID();
				if (null != ssid) {
					wifiConf.setSSID(ssid.getSSID());
				}
				// Only ACCESS_POINT and CLIENT are mapped. Any other device mode leaves the
				// configuration's mode unset instead of failing.
				switch(wifi.getWiFiMode()) {
					case ACCESS_POINT:
						wifiConf.setWiFiMode(WiFiMode.ACCESS_POINT);
						break;
					case CLIENT:
						wifiConf.setWiFiMode(WiFiMode.CLIENT);
						break;
					
					default:
				}
				// As with the mode, only OPEN and WPA2 are mapped; other security values leave the
				// field unset.
				switch(wifi.getWiFiSecurity()) {
					case OPEN:
						wifiConf.setWiFiSecurity(WiFiSecurity.OPEN);
						break;
					case WPA2:
						wifiConf.setWiFiSecurity(WiFiSecurity.WPA2);
						break;
						
					default:
				}
				// The device's DHCP base address is copied with the same mask length. For example,
				// a /24 base stays /24 in the configuration.
				wifiConf.setServerAddress(new IPv4SubnetAddress(wifi.getDhcpBaseAddress().getAddress(), wifi.getDhcpBaseAddress().getMaskLength()));
				
 				return wifiConf;

			}
		}
		return null;
	}

	/**
	 * Converts one device network into a driver-layer IPv4 configuration, or returns null for
	 * anything that is not IPv4. The multicast variant gets its group fields first, and then both
	 * variants get the common IPv4 fields.
	 */
	public NetworkConfiguration readNetworkConfiguration(NetworkFeatureInterface network) {
		if (network instanceof IPv4FeatureInterface) {
			IPv4Configuration result;
			// The Multicast check runs inside the IPv4 branch, so a multicast network is both.
			// Building the Multicast result up front lets the shared setters below fill the same
			// object.
			if (network instanceof IPv4FeatureInterface.Multicast) {
				IPv4FeatureInterface.Multicast multicast = (IPv4FeatureInterface.Multicast) network;
				result = new IPv4Configuration.Multicast();
				IPv4Configuration.Multicast multiResult = (IPv4Configuration.Multicast) result;
				multiResult.setMulticastGroupEnabled(multicast.isMulticastGroupEnabled());
				multiResult.setMulticastGroupPort(multicast.getMulticastGroupPort());
				multiResult.setMulticastGroupTimeToLive(multicast.getMulticastGroupTimeToLive());
				// The group address is optional. The port, TTL and enabled flag are copied
				// unconditionally.
				IPv4Address group = multicast.getMulticastGroupAddress();
				if (null != group) {
					multiResult.setMulticastGroupAddress(new com.ralvadex.oceanview.driverlayer.special.network.config.IPv4Address(group.getAddress()));
				}
			} else {
				result = new IPv4Configuration();
			}

			IPv4FeatureInterface ipv4 = (IPv4FeatureInterface) network;
			result.setMulticastSupported(ipv4.supportsMulticast());
			result.setDHCPEnable(ipv4.isDHCPEnabled());
			// Each address keeps its position and its mask length. For example, an address with
			// mask length 24 becomes an IPv4SubnetAddress with mask length 24, and an empty list
			// adds nothing.
			List<com.ralvadex.omnidriver.api.types.IPv4SubnetAddress> addrs = ipv4.getIPv4Addresses();
			for (com.ralvadex.omnidriver.api.types.IPv4SubnetAddress addr : addrs) {
				result.addIPv4Address(new IPv4SubnetAddress(addr.getAddress(), addr.getMaskLength()));
			}
			IPv4Address gateway = ipv4.getIPv4Gateway();
			if (null != gateway) {
				result.setIPv4Gateway(new com.ralvadex.oceanview.driverlayer.special.network.config.IPv4Address(gateway.getAddress()));
			}

			return result;
		}

		return null;
	}

	/**
	 * Asks only the first interface whose index matches to save its current settings. If no index
	 * matches, nothing happens and no error is raised.
	 */
	private void saveNetworkSettingsAsDefaults(SaveDefaultsRequest request) {
		NetworkInterfaceFeatureInterface intfs[] = feature.getAllNetworkInterfaces();
		if (null == intfs) {
			return;
		}

		int index = request.getInterfaceIndex();
		for (NetworkInterfaceFeatureInterface intf : intfs) {
			if (intf.getInterfaceIndex() == index) {
				intf.saveSettings();
				break;
			}
		}
	}

	private void setInterfaceEnable(InterfaceEnableRequest request) {
		NetworkInterfaceFeatureInterface intfs[] = feature.getAllNetworkInterfaces();
		if (null == intfs) {
			return;
		}

		int index = request.getInterfaceIndex();
		// The break stops at the first match, so a duplicate index later in the array is never
		// touched.
		for (NetworkInterfaceFeatureInterface intf : intfs) {
			if (intf.getInterfaceIndex() == index) {
				intf.setInterfaceEnable(request.isEnabled());
				break;
			}
		}
	}

	/**
	 * Applies only to a wired Ethernet data link. Other link types at the matching index are
	 * ignored silently.
	 */
	private void setGigabitEnable(GigabitEnableRequest request) {
		NetworkInterfaceFeatureInterface intfs[] = feature.getAllNetworkInterfaces();
		if (null == intfs) {
			return;
		}

		int index = request.getInterfaceIndex();
		for (NetworkInterfaceFeatureInterface intf : intfs) {
			if (intf.getInterfaceIndex() != index) {
				continue;
			}
			DataLinkFeatureInterface dataLink = intf.getDataLink();
			if (dataLink instanceof WiredEthernetFeatureInterface) {
				((WiredEthernetFeatureInterface) dataLink).setGigabitEnable(request.isEnabled());
			}
			// The loop breaks after the first index match whether or not its link was wired, so
			// later interfaces with the same index are not tried.
			break;
		}
	}

	/**
	 * Adds an address to the first IPv4 network of a matching interface. A request whose protocol
	 * is not IPv4 makes every network fail the test, so nothing is added.
	 */
	private void addNetworkAddress(AddNetworkAddressRequest request) {
		NetworkInterfaceFeatureInterface intfs[] = feature.getAllNetworkInterfaces();
		if (null == intfs) {
			return;
		}

		int index = request.getInterfaceIndex();
		for (NetworkInterfaceFeatureInterface intf : intfs) {
			// Unlike the data-link handlers, this loop has no break. If a matching interface has
			// no IPv4 network, a later interface with the same index is still tried.
			if (intf.getInterfaceIndex() != index) {
				continue;
			}
			List<NetworkFeatureInterface> nets = intf.getNetworks();
			for (NetworkFeatureInterface net : nets) {
				if (net.getNetworkType() != NetworkType.IPv4
					|| request.getNetworkType() != NetworkProtocol.IPv4
					|| false == net instanceof IPv4FeatureInterface) {
					continue;
				}
				// The cast relies on an IPv4-protocol request being the
				// AddNetworkAddressRequest.IPv4 subclass.
				AddNetworkAddressRequest.IPv4 ipv4 = (AddNetworkAddressRequest.IPv4)request;
				IPv4SubnetAddress addr = ipv4.getIPv4Address();
				// The subnet is rebuilt as the device API type with the same address and mask
				// length.
				com.ralvadex.omnidriver.api.types.IPv4SubnetAddress driverAddr 
						= new com.ralvadex.omnidriver.api.types.IPv4SubnetAddress(addr.getAddress(), addr.getMaskLength());

				((IPv4FeatureInterface) net).addIPv4Address(driverAddr);
				// Returning here limits the change to one network, even if several IPv4 networks
				// match.
				return;
			}

		}
	}

	/**
	 * Removes an address by its position in the network's address list, not by value. The first
	 * IPv4 network on a matching interface receives the index.
	 */
	private void removeNetworkAddress(RemoveNetworkAddressRequest request) {
		NetworkInterfaceFeatureInterface intfs[] = feature.getAllNetworkInterfaces();
		if (null == intfs) {
			return;
		}

		int index = request.getInterfaceIndex();
		for (NetworkInterfaceFeatureInterface intf : intfs) {
			if (intf.getInterfaceIndex() != index) {
				continue;
			}
			List<NetworkFeatureInterface> nets = intf.getNetworks();
			for (NetworkFeatureInterface net : nets) {
				if (net.getNetworkType() != NetworkType.IPv4
					|| request.getNetworkType() != NetworkProtocol.IPv4
					|| false == net instanceof IPv4FeatureInterface) {
					continue;
				}
				((IPv4FeatureInterface) net).removeIPv4Address(request.getAddressIndex());
				return;
			}

		}

	}

	/**
	 * Sets the gateway on the first IPv4 network of a matching interface, converting the
	 * driver-layer address to the device API address type.
	 */
	private void setGatewayAddress(SetGatewayAddressRequest request) {
		NetworkInterfaceFeatureInterface intfs[] = feature.getAllNetworkInterfaces();
		if (null == intfs) {
			return;
		}

		int index = request.getInterfaceIndex();
		for (NetworkInterfaceFeatureInterface intf : intfs) {
			if (intf.getInterfaceIndex() != index) {
				continue;
			}
			List<NetworkFeatureInterface> nets = intf.getNetworks();
			for (NetworkFeatureInterface net : nets) {
				if (net.getNetworkType() != NetworkType.IPv4
					|| request.getNetworkType() != NetworkProtocol.IPv4
					|| false == net instanceof IPv4FeatureInterface) {
					continue;
				}
				// The cast relies on an IPv4-protocol request being the
				// SetGatewayAddressRequest.IPv4 subclass.
				SetGatewayAddressRequest.IPv4 ipv4 = (SetGatewayAddressRequest.IPv4)request;
				com.ralvadex.oceanview.driverlayer.special.network.config.IPv4Address addr = ipv4.getIPv4Address();
				IPv4Address driverAddr = new IPv4Address(addr.getAddress());
				
				((IPv4FeatureInterface) net).setIPv4Gateway(driverAddr);
				return;
			}

		}
	}
	
	/**
	 * Toggles DHCP on the first IPv4 network of a matching interface. Interfaces and networks that
	 * do not match are skipped without error.
	 */
	private void setDHCPEnable(DHCPEnableRequest.IPv4 request) {
		NetworkInterfaceFeatureInterface intfs[] = feature.getAllNetworkInterfaces();
		if (null == intfs) {
			return;
		}
		
		int index = request.getInterfaceIndex();
		for (NetworkInterfaceFeatureInterface intf : intfs) {
			if (intf.getInterfaceIndex() != index) {
				continue;
			}
			List<NetworkFeatureInterface> nets = intf.getNetworks();
			for (NetworkFeatureInterface net : nets) {
				if (net.getNetworkType() != NetworkType.IPv4
						|| request.getNetworkType() != NetworkProtocol.IPv4
						|| false == net instanceof IPv4FeatureInterface) {
					continue;
				}
				((IPv4FeatureInterface)net).setDHCPEnable(request.isEnabled());
				return;
			}
			
		}
	}
	
	/**
	 * Needs the Multicast subtype. A plain IPv4 network fails the test even when the request
	 * targets IPv4, so it is skipped.
	 */
	private void setMulticastEnable(SetMulticastEnableRequest request) {
		NetworkInterfaceFeatureInterface intfs[] = feature.getAllNetworkInterfaces();
		if (null == intfs) {
			return;
		}
		
		int index = request.getInterfaceIndex();
		for (NetworkInterfaceFeatureInterface intf : intfs) {
			if (intf.getInterfaceIndex() != index) {
				continue;
			}
			List<NetworkFeatureInterface> nets = intf.getNetworks();
			for (NetworkFeatureInterface net : nets) {
				if (net.getNetworkType() != NetworkType.IPv4
						|| request.getNetworkType() != NetworkProtocol.IPv4
						|| false == net instanceof IPv4FeatureInterface.Multicast)
				{
					continue;
				}
				((IPv4FeatureInterface.Multicast)net).setMulticastGroupEnabled(request.isEnabled());
				return;
			}
			
		}
	}

	/**
	 * Maps the driver-layer Wi-Fi mode to the device constant, and applies it only if the matching
	 * interface's data link is Wi-Fi.
	 */
	private void setWiFiMode(SetWiFiModeRequest request) {
		NetworkInterfaceFeatureInterface intfs[] = feature.getAllNetworkInterfaces();
		if (null == intfs) {
			return;
		}

		int index = request.getInterfaceIndex();
		for (NetworkInterfaceFeatureInterface intf : intfs) {
			if (intf.getInterfaceIndex() != index) {
				continue;
			}
			DataLinkFeatureInterface dataLink = intf.getDataLink();
			if (dataLink instanceof WiFiFeatureInterface) {
				com.ralvadex.omnidriver.api.constants.WiFiMode mode;
				switch(request.getWiFiMode()) {
					case ACCESS_POINT:
						mode = com.ralvadex.omnidriver.api.constants.WiFiMode.ACCESS_POINT;
						break;
					case CLIENT:
						mode = com.ralvadex.omnidriver.api.constants.WiFiMode.CLIENT;
						break;
					default:
						// An unmapped mode returns at once, leaving the device mode unchanged
						// rather than sending a default.
						return;
				}						
				((WiFiFeatureInterface) dataLink).setWiFiMode(mode);
			}
			break;
		}
	}

	/**
	 * Wraps the request's SSID string in the device API type before setting it on a Wi-Fi data
	 * link.
	 */
	private void setWiFiSSID(SetWiFiSSIDRequest request) {
		NetworkInterfaceFeatureInterface intfs[] = feature.getAllNetworkInterfaces();
		if (null == intfs) {
			return;
		}

		int index = request.getInterfaceIndex();
		for (NetworkInterfaceFeatureInterface intf : intfs) {
			if (intf.getInterfaceIndex() != index) {
				continue;
			}
			DataLinkFeatureInterface dataLink = intf.getDataLink();
			if (dataLink instanceof WiFiFeatureInterface) {
				((WiFiFeatureInterface) dataLink).setSSID(new WiFiSSID(request.getSSID()));
			}
			break;
		}
	}

	/**
	 * Only OPEN and WPA2 are translated. Any other value returns without changing the device.
	 */
	private void setWiFiSecurity(SetWiFiSecurityRequest request) {
		NetworkInterfaceFeatureInterface intfs[] = feature.getAllNetworkInterfaces();
		if (null == intfs) {
			return;
		}

		int index = request.getInterfaceIndex();
		for (NetworkInterfaceFeatureInterface intf : intfs) {
			if (intf.getInterfaceIndex() != index) {
				continue;
			}
			DataLinkFeatureInterface dataLink = intf.getDataLink();
			if (dataLink instanceof WiFiFeatureInterface) {
				com.ralvadex.omnidriver.api.constants.WiFiSecurity sec;
				switch(request.getWiFiSecurity()) {
					case OPEN:
						sec = com.ralvadex.omnidriver.api.constants.WiFiSecurity.OPEN;
						break;
					case WPA2:
						sec = com.ralvadex.omnidriver.api.constants.WiFiSecurity.WPA2;
						break;
					default:
						return;
				}						
				((WiFiFeatureInterface) dataLink).setWiFiSecurity(sec);
			}
			break;
		}
	}

	/**
	 * The passphrase is wrapped in the device API type and set only on a Wi-Fi data link.
	 */
	private void setWiFiPassphrase(SetWiFiPassphraseRequest request) {
		NetworkInterfaceFeatureInterface intfs[] = feature.getAllNetworkInterfaces();
		if (null == intfs) {
			return;
		}

		int index = request.getInterfaceIndex();
		for (NetworkInterfaceFeatureInterface intf : intfs) {
			if (intf.getInterfaceIndex() != index) {
				continue;
			}
			DataLinkFeatureInterface dataLink = intf.getDataLink();
			if (dataLink instanceof WiFiFeatureInterface) {
				((WiFiFeatureInterface) dataLink).setWiFiPassphrase(new WiFiPassphrase(request.getPassphrase()));
			}
			break;
		}
	}

	/**
	 * Switches the Wi-Fi link's DHCP server on or off. Non-Wi-Fi links at the matching index are
	 * ignored.
	 */
	private void setDhcpServerEnable(SetDhcpServerEnableRequest request) {
		NetworkInterfaceFeatureInterface intfs[] = feature.getAllNetworkInterfaces();
		if (null == intfs) {
			return;
		}

		int index = request.getInterfaceIndex();
		for (NetworkInterfaceFeatureInterface intf : intfs) {
			if (intf.getInterfaceIndex() != index) {
				continue;
			}
			DataLinkFeatureInterface dataLink = intf.getDataLink();
			if (dataLink instanceof WiFiFeatureInterface) {
				((WiFiFeatureInterface) dataLink).setDhcpServer(request.isEnabled());
			}
			break;
		}
	}
	
	/**
	 * Sets the DHCP server's base subnet on a Wi-Fi link, copying the address and mask length into
	 * the device API type.
	 */
	private void setDhcpServerAddress(SetDhcpBaseAddressRequest request) {
		NetworkInterfaceFeatureInterface intfs[] = feature.getAllNetworkInterfaces();
		if (null == intfs) {
			return;
		}

		int index = request.getInterfaceIndex();
		for (NetworkInterfaceFeatureInterface intf : intfs) {
			if (intf.getInterfaceIndex() != index) {
				continue;
			}
			DataLinkFeatureInterface dataLink = intf.getDataLink();
			if (dataLink instanceof WiFiFeatureInterface) {
				// The cast relies on the request being the SetDhcpBaseAddressRequest.IPv4
				// subclass. It is performed only after the link is confirmed to be Wi-Fi.
				SetDhcpBaseAddressRequest.IPv4 ipv4 = (SetDhcpBaseAddressRequest.IPv4)request;
				IPv4SubnetAddress addr = ipv4.getIPv4Address();
				com.ralvadex.omnidriver.api.types.IPv4SubnetAddress baseAddr = new com.ralvadex.omnidriver.api.types.IPv4SubnetAddress(addr.getAddress(), addr.getMaskLength());
				((WiFiFeatureInterface) dataLink).setDhcpBaseAddress(baseAddr);
			}
			break;
		}
	}
}
