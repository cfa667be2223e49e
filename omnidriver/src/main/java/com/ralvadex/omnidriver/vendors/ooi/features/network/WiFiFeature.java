package com.ralvadex.omnidriver.vendors.ooi.features.network;

import com.ralvadex.omnidriver.api.constants.WiFiMode;
import com.ralvadex.omnidriver.api.constants.WiFiSecurity;
import com.ralvadex.omnidriver.api.types.IPv4SubnetAddress;
import com.ralvadex.omnidriver.api.types.WiFiPassphrase;
import com.ralvadex.omnidriver.api.types.WiFiSSID;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * Specifies a networking {@link Feature} applicable to WiFi interfaces.
 *
 */
public interface WiFiFeature extends EthernetFeature {

    /**
     * Returns the WiFi Service Set Identifier (SSID) for this interface, which generally is the
     * "network name" as it appears for devices seeking to connect to it.
     *
     * @param proto			The {@link Protocol} instance via which communication will be relayed
     * @param bus			The {@link Bus} to which the target hardware is connected. Used only
     * 						when communicating with multiple identical hardware instances over the same
     * 						physical protocol.
     * @return the WiFi SSID for this interface
     *
     * @exception	FeatureProtocolNotFoundException
     * 		Thrown if there's no matching protocol which supports WiFi interfaces
     * @exception	FeatureException
     * 		Thrown if this feature was unable to communicate with the target hardware for any reason
     *
     */
    public WiFiSSID getSSID(Protocol proto, Bus bus) throws FeatureException;

    /**
     * Sets the WiFi Service Set Identifier (SSID) for this interface, which generally is the
     * "network name" as it appears for devices seeking to connect to it.
     *
     * @param proto			The {@link Protocol} instance via which communication will be relayed
     * @param bus			The {@link Bus} to which the target hardware is connected. Used only
     * 						when communicating with multiple identical hardware instances over the same
     * 						physical protocol.
     * @param ssid			A wrapper containing the new WiFi SSID to be applied
     *
     * @exception	FeatureProtocolNotFoundException
     * 		Thrown if there's no matching protocol which supports WiFi interfaces
     * @exception	FeatureException
     * 		Thrown if this feature was unable to communicate with the target hardware for any reason
     *
     */
    public void setSSID(Protocol proto, Bus bus, WiFiSSID ssid) throws FeatureException;

    /**
     * Returns the current operating mode for this interface, such as if the target hardware is a Client,
     * Server, Peer to Peer or other node type.
     *
     * @param proto			The {@link Protocol} instance via which communication will be relayed
     * @param bus			The {@link Bus} to which the target hardware is connected. Used only
     * 						when communicating with multiple identical hardware instances over the same
     * 						physical protocol.
     * 
     * @return	the currently configured {@link WiFiMode}
     *
     * @exception	FeatureProtocolNotFoundException
     * 		Thrown if there's no matching protocol which supports WiFi interfaces
     * @exception	FeatureException
     * 		Thrown if this feature was unable to communicate with the target hardware for any reason
     */
    public WiFiMode getWiFiMode(Protocol proto, Bus bus) throws FeatureException;

    /**
     * Sets the current operating mode for this interface, such as Client, Server, Adhoc and
     * other peer node configurations.
     *
     * @param proto			The {@link Protocol} instance via which communication will be relayed
     * @param bus			The {@link Bus} to which the target hardware is connected. Used only
     * 						when communicating with multiple identical hardware instances over the same
     * 						physical protocol.
     * @param mode			A wrapper containing the new operating mode to be applied
     *
     * @exception	FeatureProtocolNotFoundException
     * 		Thrown if there's no matching protocol which supports WiFi interfaces
     * @exception	FeatureException
     * 		Thrown if this feature was unable to communicate with the target hardware for any reason
     *
     */
    public void setWiFiMode(Protocol proto, Bus bus, WiFiMode mode) throws FeatureException;

    /**
     * Returns the current authentication scheme applied to this interface.
     *
     * @param proto			The {@link Protocol} instance via which communication will be relayed
     * @param bus			The {@link Bus} to which the target hardware is connected. Used only
     * 						when communicating with multiple identical hardware instances over the same
     * 						physical protocol.
     * 
     * @return	the currently configured {@link WiFiSecurity}
     *
     * @exception	FeatureProtocolNotFoundException
     * 		Thrown if there's no matching protocol which supports WiFi interfaces
     * @exception	FeatureException
     * 		Thrown if this feature was unable to communicate with the target hardware for any reason
     *
     */
    public WiFiSecurity getWiFiSecurity(Protocol proto, Bus bus) throws FeatureException;

    /**
     * Sets the authentication scheme applied to this interface.
     *
     * @param proto			The {@link Protocol} instance via which communication will be relayed
     * @param bus			The {@link Bus} to which the target hardware is connected. Used only
     * 						when communicating with multiple identical hardware instances over the same
     * 						physical protocol.
     * @param mode			The new {@link WiFiSecurity} to be applied
     *
     * @exception	FeatureProtocolNotFoundException
     * 		Thrown if there's no matching protocol which supports WiFi interfaces
     * @exception	FeatureException
     * 		Thrown if this feature was unable to communicate with the target hardware for any reason
     *
     */
    public void setWiFiSecurity(Protocol proto, Bus bus, WiFiSecurity mode) throws FeatureException;

    /**
     * Sets the shared key used as the cryptographic Passphrase when WPA-based authentication is applied to
     * this interface.
     *
     * @param proto			The {@link Protocol} instance via which communication will be relayed
     * @param bus			The {@link Bus} to which the target hardware is connected. Used only
     * 						when communicating with multiple identical hardware instances over the same
     * 						physical protocol.
     * @param passPhrase	The new {@link WiFiPassphrase} to be applied
     *
     * @exception	FeatureProtocolNotFoundException
     * 		Thrown if there's no matching protocol which supports WiFi interfaces
     * @exception	FeatureException
     * 		Thrown if this feature was unable to communicate with the target hardware for any reason
     *
     */
    public void setWiFiPassphrase(Protocol proto, Bus bus, WiFiPassphrase passPhrase) throws FeatureException;

    /**
     * Returns {@code true} when the Wifi interface is acting as a DHCP server, if the target hardware
     * supports this configuration.
     *
     * @param proto			The {@link Protocol} instance via which communication will be relayed
     * @param bus			The {@link Bus} to which the target hardware is connected. Used only
     * 						when communicating with multiple identical hardware instances over the same
     * 						physical protocol.
     * @return	{@code true} if the interface is acting as a DHCP server, or {@code false} otherwise
     *
     * @exception	FeatureProtocolNotFoundException
     * 		Thrown if there's no matching protocol which supports WiFi interfaces
     * @exception	FeatureException
     * 		Thrown if this feature was unable to communicate with the target hardware for any reason
     *
     */
    public boolean isDhcpServer(Protocol proto, Bus bus) throws FeatureException;

    /**
     * Instructs the target hardware to enable or disable DHCP server on this Wifi interface.
     *
     * @param proto			The {@link Protocol} instance via which communication will be relayed
     * @param bus			The {@link Bus} to which the target hardware is connected. Used only
     * 						when communicating with multiple identical hardware instances over the same
     * 						physical protocol.
     * @param enable		{@code true} to enable DHCP server on this WiFi interface, or {@code false}
     * 						to disable DHCP server
     *
     * @exception	FeatureProtocolNotFoundException
     * 		Thrown if there's no matching protocol which supports WiFi interfaces
     * @exception	FeatureException
     * 		Thrown if this feature was unable to communicate with the target hardware for any reason
     *
     */
    public void setDhcpServer(Protocol proto, Bus bus, boolean enable) throws FeatureException;

    /**
     * Returns the DHCP server's base {@link IPv4SubnetAddress}.
     *
     * @param proto			The {@link Protocol} instance via which communication will be relayed
     * @param bus			The {@link Bus} to which the target hardware is connected. Used only
     * 						when communicating with multiple identical hardware instances over the same
     * 						physical protocol.
     * @return	the DHCP server base address
     *
     * @exception	FeatureProtocolNotFoundException
     * 		Thrown if there's no matching protocol which supports WiFi interfaces
     * @exception	FeatureException
     * 		Thrown if this feature was unable to communicate with the target hardware for any reason
     *
     */
    public IPv4SubnetAddress getDhcpBaseAddress(Protocol proto, Bus bus) throws FeatureException;

    /**
     * Sets the DHCP server's base {@link IPv4SubnetAddress}.
     *
     * @param proto			The {@link Protocol} instance via which communication will be relayed
     * @param bus			The {@link Bus} to which the target hardware is connected. Used only
     * 						when communicating with multiple identical hardware instances over the same
     * 						physical protocol.
     * @param address 	the new DHCP server base address
     *
     * @exception	FeatureProtocolNotFoundException
     * 		Thrown if there's no matching protocol which supports WiFi interfaces
     * @exception	FeatureException
     * 		Thrown if this feature was unable to communicate with the target hardware for any reason
     *
     */
    public void setDhcpBaseAddress(Protocol proto, Bus bus, IPv4SubnetAddress address) throws FeatureException;
}
