/*
 * Holds the default port for IPv4 buses, fixed at construction, under the shared BusAttributes
 * marker type.
 */
package com.ralvadex.omnidriver.api.buses;

public class IP4BusAttributes implements BusAttributes
{

    public IP4BusAttributes(int port)
    {
        defaultPort = port;
    }

    public int getDefaultPort()
    {
        return defaultPort;
    }

    // ---------------------------------------------------------------
    // Private Members
    // ---------------------------------------------------------------
    private final int defaultPort;
}
