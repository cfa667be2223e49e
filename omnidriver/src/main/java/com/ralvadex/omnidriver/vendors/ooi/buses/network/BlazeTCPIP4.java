/*
 * Opens a TCP socket bus to a device and finds devices by running UDP multicast discovery, then
 * converting what it finds into TCP locators. probeDevices builds a BlazeUDPIP4Prober from the
 * stored detector and devicePID values and rewrites each returned IP4SocketDeviceLocator as a
 * TCP_IP4 locator with the same address, port and, when present, identifier. open accepts only
 * TCP_IP4 locators and records the one it was given, which getOpenedLocation then returns. After
 * the superclass opens the socket, open replaces the inherited transfer helpers with polling
 * helpers for control and spectrum traffic.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.network;

import com.ralvadex.omnidriver.api.buses.BusAttributes;
import com.ralvadex.omnidriver.api.buses.DeviceIdentityProvider;
import com.ralvadex.omnidriver.api.buses.DeviceLocator;
import com.ralvadex.omnidriver.api.buses.IP4BusAttributes;
import com.ralvadex.omnidriver.api.buses.IP4SocketDeviceLocator;
import com.ralvadex.omnidriver.api.constants.IP4NetworkProtocol;
import com.ralvadex.omnidriver.common.buses.network.TCPIP4SocketBus;
import com.ralvadex.omnidriver.common.buses.network.TCPIPSocketTransferHelper;
import com.ralvadex.omnidriver.common.interfaces.DeviceLocationProber;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPSpectrumHint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A TCP/IP bus for Blaze devices.
 */
public class BlazeTCPIP4
extends TCPIP4SocketBus
implements DeviceLocationProber, DeviceLocationProber.Specifiable {

    /**
     * Same number as BlazeUDPIP4Prober.PORT, so the port advertised in the bus attributes and the
     * discovery port agree.
     */
    private static final int DEFAULT_IP_PORT = 57357;

    /**
     * Passed unchanged, together with devicePID, to a new BlazeUDPIP4Prober on every probeDevices
     * call.
     */
    private final int detector;
    private final int devicePID;

    /**
     * Stays null until open gets past both argument checks; getOpenedLocation returns it as is.
     */
    protected IP4SocketDeviceLocator deviceLocation = null;

    /**
     * Construct.
     */
    public BlazeTCPIP4(int detector, int devicePID) {
        this.detector     = detector;
        this.devicePID    = devicePID;
    }

    /**
     * @inheritDoc
     */
    public void open(DeviceLocator location)
    throws IOException
    {
        // Wrong locator types fail with IllegalArgumentException before any socket work is done.
        if (!(location instanceof IP4SocketDeviceLocator)) {
            throw new IllegalArgumentException(
                "Can only open using IPSocketDeviceLocator instance"
                          );
        }
        IP4SocketDeviceLocator ipLocation = (IP4SocketDeviceLocator)location;
        // UDP locators, such as the prober's raw results, are refused here; probeDevices converts
        // them to TCP_IP4 first, so its output can be passed straight to open.
        if (ipLocation.getIPNetworkProtocol() != IP4NetworkProtocol.TCP_IP4) {
            throw new IllegalArgumentException("Location is not TCP/IP");
        }
        // Assigned before super.open, so the field holds this locator even if the superclass open
        // then throws IOException.
        deviceLocation = ipLocation;
        super.open(deviceLocation);
        // provide custom control and spectrum hints
        clearHelpers();
        // Built after super.open so each Polling helper wraps the socket the superclass has just
        // opened; the control hint and the spectrum hint get separate helper instances over that
        // one socket.
        addHelper(
            new OBPControlHint(),
            new TCPIPSocketTransferHelper.Polling(socket)
                  );
        addHelper(
            new OBPSpectrumHint(),
            new TCPIPSocketTransferHelper.Polling(socket)
                  );
    }

    /**
     * @inheritDoc
     */
    public DeviceLocator getOpenedLocation() {
        return deviceLocation;
    }

    public BusAttributes getAttributes() {
        // Builds a new attributes object on each call from the fixed port.
        return new IP4BusAttributes(DEFAULT_IP_PORT);
    }

    /**
     * @inheritDoc
     */
    public List<DeviceLocator> probeDevices() {
        List<DeviceLocator> devices;
        try {
            // A new prober is made on each call; its constructor can already throw IOException.
            BlazeUDPIP4Prober discoverer =
                new BlazeUDPIP4Prober(detector, devicePID);
            devices = discoverer.probeDevices();
        } catch (IOException ex) {
            // An IOException from either constructing the prober or probing gives an empty list,
            // so callers cannot tell a failed probe from an empty network.
            return new ArrayList<DeviceLocator>();
        }
        List<DeviceLocator> retval = new ArrayList<DeviceLocator>();
        IP4SocketDeviceLocator tcpLoc;
        // Locators of any other type are dropped rather than converted.
        for (DeviceLocator loc : devices) {
            if (loc instanceof IP4SocketDeviceLocator) {
                IP4SocketDeviceLocator udpLoc = (IP4SocketDeviceLocator)loc;
                if (udpLoc instanceof DeviceIdentityProvider) {
                    // The UDP reply's source port and the device identifier are carried over, so a
                    // device found with a serial number keeps it in the TCP locator.
                    tcpLoc = new IP4SocketDeviceLocator.IdentityProvider(
                        IP4NetworkProtocol.TCP_IP4,
                        udpLoc.getIPAddress(),
                        udpLoc.getPortNumber(),
                        ((DeviceIdentityProvider)udpLoc).getIdentifier()
                                                                        );
                } else {
                    tcpLoc = new IP4SocketDeviceLocator(
                        IP4NetworkProtocol.TCP_IP4,
                        udpLoc.getIPAddress(),
                        udpLoc.getPortNumber()
                                                       );
                }
                retval.add(tcpLoc);
            }
        }
        return retval;
    }

}
