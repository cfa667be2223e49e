package com.ralvadex.omnidriver.api.constants;

/**
 * Kinds of link a network interface can use. The constants carry no data beyond their name and
 * ordinal.
 */
public enum DataLinkType {
    /**
     * Loopback interfaces. The most notable example is the IPv4 address 127.0.0.1, which under
     * typical configurations is always the address of the local device and is available even if
     * no physical networking interfaces are active.
     */
    LOOPBACK,
    /**
     * Ethernet interfaces. These devices use wired connections to facilitate networking.
     */
    WIRED_ETHERNET,
    /**
     * WiFi interfaces. These devices use wireless radio frequencies to facilitate networking.
     */
    WIFI,
    /**
     * USB RNDIS/CDC network interfaces.
     */
    USB_RNDIS_CDC
}
