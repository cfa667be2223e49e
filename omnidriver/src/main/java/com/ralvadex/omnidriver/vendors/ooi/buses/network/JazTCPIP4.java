/*
 * Opens a TCP connection to a device at an IPv4 socket locator, plus a second messaging connection
 * on the next port up. It then registers three polling transfer helpers: control and spectrum on
 * the main socket, messaging on the second. close shuts the main bus and then the messaging
 * socket.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.network;

import com.ralvadex.omnidriver.api.buses.BusAttributes;
import com.ralvadex.omnidriver.api.buses.DeviceLocator;
import com.ralvadex.omnidriver.api.buses.IP4BusAttributes;
import com.ralvadex.omnidriver.api.buses.IP4SocketDeviceLocator;
import com.ralvadex.omnidriver.common.buses.network.TCPIP4SocketBus;
import com.ralvadex.omnidriver.common.buses.network.TCPIPSocketTransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.hints.MessagingControlHint;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOISpectrumHint;

import java.io.IOException;
import java.net.Socket;

public class JazTCPIP4
extends TCPIP4SocketBus 
{
    public JazTCPIP4() 
    {       
        // Starts with no helpers, so none exist until open registers them.
        clearHelpers();
    }

    @Override
    public void open(DeviceLocator nextLocation)
    throws IOException 
    {
        // Only the locator type is checked here; its network protocol is not.
        if (nextLocation instanceof IP4SocketDeviceLocator == false) 
        {
            throw new IllegalArgumentException("Can only open using SocketDeviceLocator instance");
        }
        
        deviceLocation = (IP4SocketDeviceLocator) nextLocation;
        
        super.open(deviceLocation);
        
        // For a locator on port 7654, the main connection uses 7654 and this one connects to 7655.
        messagingSocket = new Socket(deviceLocation.getIPAddress(),deviceLocation.getPortNumber()+1);
        // A timeout of zero makes reads on this socket block without limit.
        messagingSocket.setSoTimeout(0);
        // Linger is off, so the value 1 is not used and close returns at once.
        messagingSocket.setSoLinger(false, 1);
        
        // fire up needed helpers
        
        OOIControlHint controlHint = new OOIControlHint();
        OOISpectrumHint spectrumHint = new OOISpectrumHint();
        MessagingControlHint messagingHint = new MessagingControlHint();

        clearHelpers();
        
        // Control and spectrum each get their own polling helper, though both read the same main
        // socket.
        addHelper(controlHint, new TCPIPSocketTransferHelper.Polling(socket));
        addHelper(spectrumHint, new TCPIPSocketTransferHelper.Polling(socket));
        addHelper(messagingHint, new TCPIPSocketTransferHelper.Polling(messagingSocket));
    }

    @Override
    public void close()
    throws IOException
    {
        super.close();
        // The messaging connection made by open is closed with the main one. It is null when open
        // failed before making it.
        if (null != messagingSocket)
        {
            messagingSocket.close();
            messagingSocket = null;
        }
    }

    /***************************************************************************************
     *  OpenedInterface methods
     */
    
    @Override 
    public DeviceLocator getOpenedLocation() {    
        return deviceLocation;
    }
    
    /***************************************************************************************
     *  OpenedBusInterface methods
     */
    
    @Override 
    public BusAttributes getAttributes() {
        return new IP4BusAttributes(DEFAULT_IP_PORT);
    }


    protected IP4SocketDeviceLocator deviceLocation = null;
    protected Socket messagingSocket;
    
    /**
     * Public and not final; getAttributes reads it on every call, so a change shows up in later
     * calls.
     */
    public static int DEFAULT_IP_PORT = 7654;
}
