/*
 * Checks how IP4SocketDeviceLocator.create splits a location string into address, port and
 * protocol.
 */
package com.ralvadex.omnidriver.api.buses;

import static org.junit.Assert.*;

import com.ralvadex.omnidriver.api.constants.IP4NetworkProtocol;
import org.junit.Test;

/**
 * Location strings as the program passes them ("address:port"), and with a protocol in front.
 */
public class IP4SocketDeviceLocatorTest {

    @Test
    public void hostNameStartingLikeAProtocolIsAnAddress() {
        // The host begins with the letters tcp but has no colon after them, so the whole name
        // stays the address and the protocol comes out as TCP.
        IP4SocketDeviceLocator locator = IP4SocketDeviceLocator.create("tcpspec.lab:57357");
        assertEquals("tcpspec.lab", locator.getIPAddress());
        assertEquals(57357, locator.getPortNumber());
        assertEquals(IP4NetworkProtocol.TCP_IP4, locator.getIPNetworkProtocol());

        // A leading udp: is taken as the protocol and left out of the address.
        locator = IP4SocketDeviceLocator.create("udp:udpspec.lab:57357");
        assertEquals("udpspec.lab", locator.getIPAddress());
        assertEquals(IP4NetworkProtocol.UDP_IP4, locator.getIPNetworkProtocol());
    }
}
