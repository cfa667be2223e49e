package com.ralvadex.oceanview.driverlayer.buses;

import com.ralvadex.oceanview.driverlayer.interfaces.markers.BusProperties;

/**
 * Bus properties for IPv4 network connections, holding the default port.
 */
public class IP4Properties implements BusProperties {

    /**
     * The port is stored as given; any int is accepted, including zero or negative values.
     */
    public IP4Properties(int port) {
        defaultPort = port;
    }

    public int getDefaultPort() {
        return defaultPort;
    }


    private final int defaultPort;

}
