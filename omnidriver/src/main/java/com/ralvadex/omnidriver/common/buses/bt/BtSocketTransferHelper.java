/*
 * Moves bytes over a Bluetooth stream connection. The constructor opens data streams on the given
 * connection once. The Polling subclass then writes and flushes whole buffers, and reads until the
 * requested count arrives. A failure to open the streams is only printed, which can leave one or
 * both streams null, so each transfer checks its stream before using it.
 */
package com.ralvadex.omnidriver.common.buses.bt;

import com.ralvadex.omnidriver.common.baseclasses.TransferHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.BusTransferException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.StreamConnection;

public abstract class BtSocketTransferHelper extends TransferHelperImpl
{
    public BtSocketTransferHelper(StreamConnection socket)
    {
        this.socket = socket;
        try
        {
            os = new DataOutputStream(socket.openOutputStream());
            is = new DataInputStream(socket.openInputStream());
        }
        catch (IOException ex)
        {
            // Construction still succeeds after a failure here; the null streams are reported
            // later as BusTransferException by sendOnBus or receiveOnBus.
            System.err.println(ex.getLocalizedMessage());
        }

    }
    
    public static class Polling extends BtSocketTransferHelper
    {
        public Polling(StreamConnection sock)
        {
            super(sock);
        }
        
        protected int sendOnBus(byte[] buffer, int length) throws BusTransferException 
        {
            if (null == os)
            {
                throw new BusTransferException("Output stream of the connection could not be opened.");
            }
            try
            {
                os.write(buffer, 0, length);
                os.flush();
                return length;
            }
            catch (IOException ex)
            {
                throw new BusTransferException(ex.getLocalizedMessage());
            }
        }

        protected int receiveOnBus(byte[] buffer, int length) throws BusTransferException 
        {
            if (null == is)
            {
                throw new BusTransferException("Input stream of the connection could not be opened.");
            }
            try
            {
                int bytesRead = 0;
                // Loops because one read may return fewer bytes than asked; for example, length 10
                // with reads of 6 then 4 returns 10 after two passes.
                while (bytesRead < length)
                {
                    // A negative result means end of stream, and the method then returns the
                    // partial count, so a caller may get fewer than length bytes.
                    int result = is.read(buffer, bytesRead, length - bytesRead);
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

    
    protected StreamConnection socket = null;
    protected DataOutputStream os;
    protected DataInputStream is;

 }
