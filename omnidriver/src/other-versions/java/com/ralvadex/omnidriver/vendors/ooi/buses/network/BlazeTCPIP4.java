/*
 * Connects over TCP to a device given by an IPv4 TCP socket locator and sends control and spectrum
 * traffic through polling helpers on that socket. Devices are found by multicast discovery over
 * UDP. probeDevices runs a fresh BlazeUDPIP4Prober built with the detector type from the
 * constructor. It rewrites each UDP locator returned as a TCP locator with the same address, port
 * and, when present, identifier. Any IOException during discovery yields an empty list rather than
 * an error.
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

public class BlazeTCPIP4
extends TCPIP4SocketBus
implements DeviceLocationProber, 
           DeviceLocationProber.Specifiable
{
    public BlazeTCPIP4(int detectorType)  
    {
        // The detector type is only used to build the UDP prober in probeDevices.
        detector = detectorType;
    }
    
    /***************************************************************************************
    *  BusInterface methods
    */
    
    @Override
    public void open(DeviceLocator nextLocation)
    throws IOException
    {
        // Rejects locators of another type, and IPv4 locators whose protocol is not TCP, with
        // IllegalArgumentException before anything is opened.
        if (nextLocation instanceof IP4SocketDeviceLocator == false) 
        {
            throw new IllegalArgumentException("Can only open using IPSocketDeviceLocator instance");
        }
        
        IP4SocketDeviceLocator ipLoc = (IP4SocketDeviceLocator) nextLocation;
        if (ipLoc.getIPNetworkProtocol() != IP4NetworkProtocol.TCP_IP4)
        {
            throw new IllegalArgumentException("Location is not TCP/IP");
        }

        deviceLocation = ipLoc;
        
        super.open(deviceLocation);

        // Clears helpers from an earlier open before adding the two for this socket.
        clearHelpers();
        
        // Each hint gets its own polling helper, both on the same socket.
        addHelper(new OBPControlHint(), new TCPIPSocketTransferHelper.Polling(socket));
        addHelper(new OBPSpectrumHint(), new TCPIPSocketTransferHelper.Polling(socket));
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
        // Reports DEFAULT_IP_PORT, 57357, whatever port the opened locator uses.
        return new IP4BusAttributes(DEFAULT_IP_PORT);
    }
    
     /***************************************************************************************
    *  DeviceLocationProber methods
    */
    
    @Override
    public List<DeviceLocator> probeDevices() 
    {
        List<DeviceLocator> devices;
        
        try 
        {
            // Both constructing the prober and probing can throw IOException; either is caught
            // below.
            BlazeUDPIP4Prober discoverer = new BlazeUDPIP4Prober(detector);
            devices = discoverer.probeDevices();
        } 
        catch (IOException ex) 
        {
            return new java.util.ArrayList<>();
        }
        
        // now transform list of UDP locators into list of TCP locators
        
        List<DeviceLocator> retval = new java.util.ArrayList<>();
        
        // Locators that are not IP4SocketDeviceLocator are dropped. The port kept is the one the
        // prober put in its locator, which is the source port of the device's reply.
        for (DeviceLocator loc : devices)
        {
            if (loc instanceof IP4SocketDeviceLocator)
            {
                IP4SocketDeviceLocator udpLoc = (IP4SocketDeviceLocator) loc;
                
                IP4SocketDeviceLocator tcpLoc;
                
                // An identity-providing UDP locator becomes an identity-providing TCP locator, so
                // the identifier from the probe reply survives. For example, a UDP locator with a
                // serial number gives a TCP locator with the same address, port and serial number,
                // and one without gives a plain TCP locator.
                if (udpLoc instanceof DeviceIdentityProvider)
                {
                    tcpLoc = new IP4SocketDeviceLocator.IdentityProvider(
                        IP4NetworkProtocol.TCP_IP4,
                        udpLoc.getIPAddress(),
                        udpLoc.getPortNumber(),
                        ((DeviceIdentityProvider) udpLoc).getIdentifier()
                    );
                }
                else
                {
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
    
    /**************************************************************************************
    *  Blaze TCP/IP interface specific constants
    */

    private static final int DEFAULT_IP_PORT = 57357;

    /**************************************************************************************
    * Protected attributes
    */

    protected IP4SocketDeviceLocator deviceLocation = null;
    private int detector;
}
