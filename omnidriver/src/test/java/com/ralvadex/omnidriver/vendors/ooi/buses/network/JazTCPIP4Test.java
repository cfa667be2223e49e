/*
 * Checks that closing a JazTCPIP4 bus also closes its messaging connection on the port just above
 * the control port.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.network;

import static org.junit.Assert.assertEquals;

import com.ralvadex.omnidriver.api.buses.DeviceLocator;
import com.ralvadex.omnidriver.api.buses.IP4SocketDeviceLocator;
import com.ralvadex.omnidriver.api.constants.IP4NetworkProtocol;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.Test;

/**
 * The bus opened on a loopback port and the one above it, which stand in for the device's
 * control and messaging ports.
 */
public class JazTCPIP4Test {

    @Test(timeout = 5000)
    public void closeAlsoClosesTheMessagingConnection() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // Port 0 lets the system choose a free control port, and the messaging server binds the
        // next port up; if that port is taken, the test fails with a bind error.
        try (ServerSocket control = new ServerSocket(0, 1, loopback);
             ServerSocket messaging = new ServerSocket(control.getLocalPort() + 1, 1, loopback)) {
            JazTCPIP4 bus = new JazTCPIP4();
            bus.open((DeviceLocator) new IP4SocketDeviceLocator(IP4NetworkProtocol.TCP_IP4, loopback.getHostAddress(), control.getLocalPort()));
            // accept returns the server end of the bus's messaging connection, so it must already
            // be connected by the time open returns.
            try (Socket device = messaging.accept()) {
                bus.close();
                // A read returning -1 shows that the bus ended the stream on close.
                assertEquals(-1, device.getInputStream().read());
            }
        }
    }
}
