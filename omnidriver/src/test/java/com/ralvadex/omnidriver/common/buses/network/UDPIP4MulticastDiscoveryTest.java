/*
 * Checks that getDeviceType reports no match when the reply names another device type, using a
 * socket subclass that never touches the network.
 */
package com.ralvadex.omnidriver.common.buses.network;

import static org.junit.Assert.assertFalse;

import com.ralvadex.omnidriver.api.buses.DeviceLocator;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketAddress;
import org.junit.Test;

/**
 * The device type query, on a socket that sends nothing and answers every query with the reply
 * of a device whose type is 1.
 */
public class UDPIP4MulticastDiscoveryTest {

    /**
     * The timeout ends the test if getDeviceType keeps querying, since the fake socket answers
     * every time without blocking.
     */
    @Test(timeout = 5000)
    @SuppressWarnings("deprecation")
    public void deviceOfAnotherTypeAnsweringEveryQueryIsNoMatch() throws IOException {
        // The anonymous subclass gives fixed answers for the probe hooks, which this test does not
        // exercise.
        UDPIP4MulticastDiscovery discovery = new UDPIP4MulticastDiscovery(57357, 2, 8195) {
            protected Inet4Address getMulticastGroup() { return null; }
            protected byte[] getProbeMessage() { return new byte[64]; }
            protected int getResponseLength() { return 64; }
            protected DeviceLocator processProbeResponse(DatagramPacket packet) { return null; }
        };
        // A null address creates an unbound socket; send drops every packet and receive returns at
        // once.
        MulticastSocket socket = new MulticastSocket((SocketAddress) null) {
            @Override
            public void send(DatagramPacket packet) {
            }

            @Override
            public void receive(DatagramPacket packet) {
                // receive writes into the caller's buffer in place, so getDeviceType reads these
                // two bytes as the device's answer.
                packet.getData()[23] = 4;
                packet.getData()[24] = 1;
            }
        };
        assertFalse(discovery.getDeviceType(socket, InetAddress.getLoopbackAddress()));
        socket.close();
    }
}
