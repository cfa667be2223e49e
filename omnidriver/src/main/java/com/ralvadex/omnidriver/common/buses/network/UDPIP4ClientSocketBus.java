package com.ralvadex.omnidriver.common.buses.network;

import com.ralvadex.omnidriver.api.constants.families.BusFamilies;
import com.ralvadex.omnidriver.api.constants.families.BusFamily;
import com.ralvadex.omnidriver.common.buses.HintHelperPair;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;

import java.io.IOException;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * Client side communication bus class; supports communication via a Berkeley style socket.
 */
public abstract class UDPIP4ClientSocketBus implements Bus
{
        /**
     * set up a UDP client socket with the default timeout
     */
    protected UDPIP4ClientSocketBus()
    {
    }
    
    /**
     * Create the UDP socket and set the timeout
     * @throws IOException
     */
    public void open() throws IOException
    {
        // Binds to an ephemeral local port on any local address.
        if (null != udpSocket)
        {
            udpSocket.close();
        }
        udpSocket = new DatagramSocket();
        // Applies the timeout stored so far, so setTimeoutMilliseconds works both before and after
        // open.
        udpSocket.setSoTimeout(timeoutMilliseconds);
    }
    /**
     * set the timeout for receiving UDP datagrams
     * @param millis
     *          The number of milliseconds to wait for a UDP datagram to
     *          be received.
     * @throws IOException 
     */
    public void setTimeoutMilliseconds(int millis) throws IOException
    {
        // Stored even when no socket exists yet. Zero means receive waits with no limit. A
        // negative value is rejected by setSoTimeout only once a socket exists.
        timeoutMilliseconds = millis;
        if (null != udpSocket)
        {
            udpSocket.setSoTimeout(millis);
        }
    }

    /**
     * get the timeout for receiving UDP datagrams
     * @return number of milliseconds we will wait for a Datagram to be received.
     */
    public int getTimeoutMilliseconds() throws IOException
    {
        if (null != udpSocket && !udpSocket.isClosed())
        {
            // Refreshes the cached value from the socket, so the socket's actual setting wins
            // whenever an open one exists.
            timeoutMilliseconds = udpSocket.getSoTimeout();
        }
        return timeoutMilliseconds;
    }

    /**
     * Get the bus family to which this device is connected.
     * @return BusFamilies.NETWORK_UDPIP4_BUS Returns a constant for this bus family.
     */
    @Override
    public BusFamily getBusFamily()
    {
        return BusFamilies.NETWORK_UDPIP4_BUS;
    }

    /**
     * close the UDP client socket
     */
    @Override
    public void close() throws IOException
    {
        // Only a never-opened bus is rejected. udpSocket is not cleared, and DatagramSocket.close
        // on an already closed socket does nothing.
        if (null == udpSocket)
        {
            throw new IOException("Cannot close socket before it is opened.");
        }

        udpSocket.close();
    }

    /**
     * Get the helper, if any, that can satisfy the desired communication protocol
     * @param protocolHints
     * @return TransferHelper instance, or null if none installed.
     */
    @Override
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
     * Add a helper that can be supplied back to the request for help.
     * @param hint      The communication protocol expected of the helper.
     * @param helper    The helper to be added.
     */
    public void addHelper(ProtocolHint hint, TransferHelper helper)
    {
        hintHelperMap.add(new HintHelperPair(hint, helper));
    }

    /**
     * Clear the lists of helpers
     */
    public void clearHelpers()
    {
        hintHelperMap.clear();
    }

    protected List<HintHelperPair> hintHelperMap = new ArrayList<HintHelperPair>();
    protected DatagramSocket udpSocket;
    protected int timeoutMilliseconds = DEFAULT_TIMEOUT_MS;
    protected static final int DEFAULT_TIMEOUT_MS = 5000; //5 seconds
}
