/*
 * Opens a UDP client socket bus to a device given by an IPv4 UDP socket locator. Control and
 * spectrum traffic both go through one datagram transfer helper aimed at the locator's address and
 * port. That helper only exists after open succeeds; getOpenedLocation returns the stored locator,
 * and getAttributes reports a fixed default port.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.network;

import com.ralvadex.omnidriver.api.buses.BusAttributes;
import com.ralvadex.omnidriver.api.buses.DeviceLocator;
import com.ralvadex.omnidriver.api.buses.IP4BusAttributes;
import com.ralvadex.omnidriver.api.buses.IP4SocketDeviceLocator;
import com.ralvadex.omnidriver.api.constants.IP4NetworkProtocol;
import com.ralvadex.omnidriver.common.buses.network.UDPIP4ClientSocketBus;
import com.ralvadex.omnidriver.common.buses.network.UDPIPSocketTransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPSpectrumHint;

import java.io.IOException;
import java.net.InetAddress;

public class BlazeUDPIP4
extends UDPIP4ClientSocketBus
{
    public BlazeUDPIP4()
    {
    }

    /***************************************************************************************
    *  BusInterface methods
    */

    @Override
    public void open(DeviceLocator nextLocation)
    throws IOException
    {
        // Locators of another type, or IPv4 locators for any protocol other than UDP, are rejected
        // with IllegalArgumentException before any socket is opened.
        if (nextLocation instanceof IP4SocketDeviceLocator == false)
        {
            throw new IllegalArgumentException("Can only open using IPSocketDeviceLocator instance");
        }

        IP4SocketDeviceLocator ipLoc = (IP4SocketDeviceLocator) nextLocation;
        if (ipLoc.getIPNetworkProtocol() != IP4NetworkProtocol.UDP_IP4)
        {
            throw new IllegalArgumentException("Location is not UDP/IP");
        }

        deviceLocation = ipLoc;

        super.open();

        clearHelpers();

        // Resolving the address can throw UnknownHostException, an IOException, after super.open()
        // has already returned.
        InetAddress addr = InetAddress.getByName(ipLoc.getIPAddress());
        // Both hints share this single helper, which sends on udpSocket to the resolved address
        // and the locator's port.
        udpTransferHelper = new UDPIPSocketTransferHelper(udpSocket, addr, ipLoc.getPortNumber());
        addHelper(new OBPControlHint(), udpTransferHelper);
        addHelper(new OBPSpectrumHint(), udpTransferHelper);
    }

    /***************************************************************************************
    *  OpenedInterface methods
    */

    @Override @SuppressWarnings("unchecked")
    public DeviceLocator getOpenedLocation() {

        return deviceLocation;
    }

    /***************************************************************************************
     *  OpenedBusInterface methods
     */

    @Override
    public BusAttributes getAttributes()
    {
        // The port reported is DEFAULT_IP_PORT, 57357, not the port of the opened locator.
        return new IP4BusAttributes(DEFAULT_IP_PORT);
    }


    /**************************************************************************************
    *  Blaze UDP/IP interface specific constants
    */

    public static final int DEFAULT_IP_PORT = 57357;

    /**************************************************************************************
    * Protected attributes
    */

    protected IP4SocketDeviceLocator deviceLocation;
    protected UDPIPSocketTransferHelper udpTransferHelper;
}
