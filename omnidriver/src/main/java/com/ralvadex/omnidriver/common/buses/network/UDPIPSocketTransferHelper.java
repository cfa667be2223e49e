/*
 * Exchanges UDP datagrams with one fixed remote address and port over a given datagram socket.
 * Each send wraps the buffer prefix in one packet. Each receive waits for one datagram, and a
 * socket timeout is reported as zero bytes or a null packet rather than as an error.
 */
package com.ralvadex.omnidriver.common.buses.network;

import com.ralvadex.omnidriver.common.baseclasses.TransferHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.BusTransferException;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

/**
 * A UDP implementation of the transfer helper to be used on the bus to 
 * communicate an OmniDriver command to a server connected over a UDP connected
 * network.
 */
public class UDPIPSocketTransferHelper extends TransferHelperImpl
{
    public UDPIPSocketTransferHelper(DatagramSocket sock, InetAddress addr, int portNumber)
    {
        this.socket = sock;
        this.address = addr;
        this.port = portNumber;
    }

    protected int sendOnBus(final byte[] buffer, final int length) throws BusTransferException
    {
        DatagramPacket packet = new DatagramPacket(buffer, length, address, port);
        try
        {
            socket.send(packet);
            return length;
        }
        catch (IOException ioe)
        {
            throw new BusTransferException("Caught exception trying to send via UDP: " + ioe.getMessage());
        }
    }

    @Override
    protected int receiveOnBus(final byte[] buffer, final int count) throws BusTransferException
    {
        // Count caps how much of the datagram is kept; a longer datagram is cut to count bytes,
        // and getLength reports the bytes actually stored.
        DatagramPacket packet = new DatagramPacket(buffer, count);
        try
        {
            socket.receive(packet);
            return packet.getLength();
        }
        catch (SocketTimeoutException ste)
        {
            return 0;
        }
        catch (IOException ioe)
        {
            throw new BusTransferException("Caught exception trying to read via UDP: " + ioe.getMessage());
        }
    }

    /**
     * Allocates a fresh buffer of length bytes on each call and returns the whole packet, so the
     * caller also gets the sender's address and port; null means the timeout expired.
     */
    public DatagramPacket receive(int length) throws BusTransferException
    {
        byte [] buffer = new byte [length];
        DatagramPacket packet = new DatagramPacket(buffer, length);
        try
        {
            socket.receive(packet);
            return packet;
        }
        catch (SocketTimeoutException ste)
        {
            return null;
        }
        catch (IOException ioe)
        {
            throw new BusTransferException("Caught exception trying to receive UDP datagram: " + ioe.getMessage());
        }
     }

    /**
     * Used for every send and receive; its timeout decides how long the receives wait.
     */
    protected DatagramSocket socket;
    protected InetAddress address;
    protected int port;

}
