package com.ralvadex.omnidriver.common.buses.network;

import com.ralvadex.omnidriver.api.buses.IP4SocketDeviceLocator;
import com.ralvadex.omnidriver.api.constants.families.BusFamilies;
import com.ralvadex.omnidriver.api.constants.families.BusFamily;
import com.ralvadex.omnidriver.common.buses.HintHelperPair;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of the Bus interface that is built on TCP/IPv4 commands
 * (over sockets).
 */
public abstract class TCPIP4SocketBus implements Bus
{
    /**
     * Open a socket based on the parameters in the specified DeviceLocator.
     * @param location The location of the device we wish to open.
     * @throws IOException
     */
    public void open(IP4SocketDeviceLocator location) throws IOException
    {
        try
        {
            // Connection failures of any kind are rethrown as a plain IOException carrying only
            // the original message.
            socket = new Socket(location.getIPAddress(), location.getPortNumber());
            // Zero means reads block with no time limit. A FailFast helper on this socket
            // therefore waits instead of returning 0.
            socket.setSoTimeout(0);
            // Linger is off, so close returns at once; the 1 second value is ignored while linger
            // is disabled.
            socket.setSoLinger(false, 1);
        }
        catch (Exception ex)
        {
            throw new IOException(ex.getMessage());
        }
    }

    /**
     * Check to see if we are connected.
     * @return
     */
    public boolean isConnected()
    {
        // Throws NullPointerException before open and after close, because socket is null then.
        return socket.isConnected();
    }
    
    /**
     * Close the device.
     * @throws IOException
     */
    public void close() throws IOException
    {
        // A second close throws NullPointerException, since socket is cleared here.
        socket.close();
        socket = null;
    }

    /**
     * Allow access to the socket.
     * @return
     */
    public Socket getSocket()
    {
        return socket;
    }

    public BusFamily getBusFamily()
    {
        return BusFamilies.NETWORK_TCPIP4_BUS;
    }

    /**
     * Retrieves the relevant helper, given a list of protocol hints references.  The 
     * helpers are registered, in order to facilitate this.
     * @param protocolHints
     * @return returns a reference to the transfer helper object
     */
    public TransferHelper getHelper(List<ProtocolHint> protocolHints)
    {
        // Only the first hint is used. An empty list throws, and null is returned when nothing
        // matches.
        ProtocolHint hint = protocolHints.get(0);
        for (HintHelperPair pair : hintHelperMap)
        {
            if (pair.getHint().equals(hint))
            {
                return pair.getHelper();
            }
        }
        return null;
    }

   /**
     * Add a helper to the list
     * @param hint
     * @param helper 
     */
    public void addHelper(ProtocolHint hint, TransferHelper helper)
    {
        hintHelperMap.add(new HintHelperPair(hint, helper));
    }

    /**
     * Clears the helper list
     */
    public void clearHelpers()
    {
        hintHelperMap.clear();
    }
    protected Socket socket = null;

    protected List<HintHelperPair> hintHelperMap = new ArrayList<HintHelperPair>();
}
