/*
 * Sends and receives raw bytes over a connected TCP socket for the transfer base class. Sending is
 * shared: the buffer prefix is written in one call. The two subclasses differ in reading. Polling
 * blocks until the requested count arrives or the stream ends. FailFast returns whatever one read
 * yields, turning a socket timeout into zero and end of stream into an error.
 */
package com.ralvadex.omnidriver.common.buses.network;

import com.ralvadex.omnidriver.common.baseclasses.TransferHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.BusTransferException;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Implementation of TransferHelper that is suitable for installation on a
 * Bus (BusImpl) that uses TCPIP Sockets for communicating with the device.
 */
public abstract class TCPIPSocketTransferHelper extends TransferHelperImpl
{
    public TCPIPSocketTransferHelper(Socket sock)
    {
        this.socket = sock;
    }

    protected int sendOnBus(byte[] buffer, int length) throws BusTransferException
    {
        try
        {
            // The write either hands over all length bytes or throws, so length is returned as the
            // count sent.
            socket.getOutputStream().write(buffer, 0, length);    
            return length;
        }
        catch (IOException ex)
        {
            throw new BusTransferException(ex.getMessage());
        }
    }

    public static class Polling extends TCPIPSocketTransferHelper
    {
        public Polling(Socket sock)
        {
            super(sock);
        }

        @Override
        protected int receiveOnBus(byte[] buffer, int length) throws BusTransferException
        {
            try
            {
                int bytesRead = 0;
                // Repeats reads until length bytes arrive; with length 8 and reads of 5 then 3,
                // bytesRead ends at 8. A negative read (end of stream) returns the partial count
                // instead.
                while (bytesRead < length)
                {
                    int result = socket.getInputStream().read(buffer, bytesRead, length - bytesRead);
                    if (result > 0)
                    {
                        bytesRead += result;
                    }
                    else if (0 == result)
                    {
                        throw new BusTransferException("Unexpectedly got back zero from socket read.");
                    }
                    else
                    {
                        //result is < 0, something happened (eof??)
                        return bytesRead;
                    }
                }
                return bytesRead;
            }
            catch (IOException ex)
            {
                throw new BusTransferException(ex.getMessage());
            }            
        }
    }

    public static class FailFast extends TCPIPSocketTransferHelper
    {
        public FailFast(Socket sock)
        {
            super(sock);
        }

        @Override
        protected int receiveOnBus(byte[] buffer, int length) throws BusTransferException
        {
            try
            {
                // Only one read is made, always starting at offset 0. A read timeout set on the
                // socket surfaces as SocketTimeoutException and is reported as zero bytes read.
                int result = socket.getInputStream().read(buffer, 0, length);
                if (result < 0)
                {
                    throw new BusTransferException("Failed to read.  Remote socket may have closed.");
                }
                return result;
            }
            catch (SocketTimeoutException ste)
            {
                return 0;
            }
            catch (IOException ex)
            {
                throw new BusTransferException(ex.getMessage());
            }            
        }
    }

    protected Socket socket = null;
    

}
