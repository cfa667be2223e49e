/*
 * Tags naming the action of a network request; each network request class here passes one to its
 * base constructor, and that action cannot change after construction.
 */
package com.ralvadex.oceanview.driverlayer.special.network.requests;

public enum NetworkRequest {

            READ,
            SAVE_DEFAULTS,
            SET_INTERFACE_ENABLE,
            SET_GIGABIT_ENABLE,
            SET_DHCP_ENABLE,
            ADD_NETWORK_ADDRESS,
            REMOVE_NETWORK_ADDRESS,
            SET_GATEWAY_ADDRESS,
            SET_MULTICAST_ENABLE,
            SET_WIFI_SSID,
            SET_WIFI_MODE,
            SET_WIFI_SECURITY,
            SET_WIFI_PASSPHRASE,
            SET_DHCP_SERVER_ENABLE,
            SET_DHCP_BASE_ADDRESS
}
