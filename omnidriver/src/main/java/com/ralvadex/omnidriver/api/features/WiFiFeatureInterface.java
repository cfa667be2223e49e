package com.ralvadex.omnidriver.api.features;

import com.ralvadex.omnidriver.api.constants.WiFiMode;
import com.ralvadex.omnidriver.api.constants.WiFiSecurity;
import com.ralvadex.omnidriver.api.types.IPv4SubnetAddress;
import com.ralvadex.omnidriver.api.types.WiFiPassphrase;
import com.ralvadex.omnidriver.api.types.WiFiSSID;

/**
 * Access WiFi-specific settings.
 */
public interface WiFiFeatureInterface extends EthernetFeatureInterface {
	/**
	 *
	 * @return the WiFi SSID
	 */
	WiFiSSID getSSID();
	void setSSID(WiFiSSID ssid);

	/**
	 * Get WiFi mode: AP, or
	 * client? "802.11 a/b/g/n/etc."?
	 *
	 * @return the WiFi Mode
	 */
	WiFiMode getWiFiMode();
	void setWiFiMode(WiFiMode mode);
	
	/**
	 * Get the wireless security mode (none/WEP/WPA/EAP/EAP-TLS/etc.)
	 * @return WiFi security mode
	 */
	WiFiSecurity getWiFiSecurity();
	/**
	 * Security mode and passphrase are set separately; this call does not take a passphrase.
	 */
	void setWiFiSecurity(WiFiSecurity security);

	/**
	 * Write-only: there is no getter, so the passphrase cannot be read back through this
	 * interface.
	 */
	void setWiFiPassphrase(WiFiPassphrase passphrase);

	/**
	 * Answers true if the spectrometer is serving DHCP information,
	 * @return
	 */
	boolean isDhcpServer();

	/**
	 * Set whether this spectrometer is a DHCP server; takes effect immediately,
	 * would require new IPv4 addresses for client connections
	 *
	 * @param dhcpServer
	 */
	void setDhcpServer(boolean dhcpServer);

	/**
	 * Gets the IPv4 base from which client addresses are assigned when
	 * {@link #isDhcpServer()} is true.
	 * @return
	 */
	IPv4SubnetAddress getDhcpBaseAddress();
	/**
	 * Only used while isDhcpServer() is true.
	 */
	void setDhcpBaseAddress(IPv4SubnetAddress baseAddress);
}
