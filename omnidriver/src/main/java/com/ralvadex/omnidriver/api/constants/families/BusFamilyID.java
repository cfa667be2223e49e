/*
 * Identifiers distinguishing bus families, visible only within this package.
 */
package com.ralvadex.omnidriver.api.constants.families;

enum BusFamilyID {
    USB,
    NETWORK_TCPIP4,
    NETWORK_UDPIP4,
    RS232,
    BLUETOOTH,
    VIRTUAL;
}
