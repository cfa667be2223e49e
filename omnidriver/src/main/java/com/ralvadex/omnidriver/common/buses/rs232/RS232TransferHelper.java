/*
 * Provides two ways to move bytes over a shared RS232 port for the transfer base class. Polling
 * repeats write and read calls until the full requested length has moved, pausing 5 ms whenever a
 * call moves nothing. FailFast hands each request to the port in one call and returns whatever
 * count it reports. Both turn IOException into BusTransferException carrying the message, and both
 * use the port descriptor stored by the shared constructor.
 */
package com.ralvadex.omnidriver.common.buses.rs232;

import com.ralvadex.omnidriver.common.baseclasses.TransferHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.BusTransferException;
import com.ralvadex.unirs232.RS232;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class RS232TransferHelper extends TransferHelperImpl
{

    public RS232TransferHelper(RS232 rs232Descriptor)
    {
        super();
        rs232 = rs232Descriptor;
        // Verbose output of the base class is switched off for every RS232 helper.
        super.verbose = false;
    }

    public static class Polling extends RS232TransferHelper
    {

        public Polling(RS232 rs232)
        {
            super(rs232);
        }

        //TransferHelperImpl overrides
        @Override
        protected int sendOnBus(byte[] buffer, int length) throws BusTransferException
        {
            try
            {
                int bytesWritten = 0;
                // Each pass copies the unsent tail to the start of this buffer, so the port always
                // writes from index 0; for length 10 and a first write of 4, bytes 4 to 9 move to
                // positions 0 to 5 and 6 bytes are requested next.
                byte[] writeBuffer = new byte[length];
                // The loop leaves early only on an interrupt or an IOException; a port that keeps
                // accepting zero bytes keeps the caller sleeping and retrying.
                while (bytesWritten < length)
                {
                    System.arraycopy(buffer, bytesWritten, writeBuffer, 0, (length - bytesWritten));
                    int lastWritten = rs232.write(writeBuffer, (length - bytesWritten));
                    bytesWritten += lastWritten;
                    // The pause keeps a stalled port from spinning the CPU; an interrupt is logged,
                    // the interrupt flag is restored and the transfer is abandoned.
                    if (0 == lastWritten)
                    {
                        try
                        {
                            Thread.sleep(5);
                        }
                        catch (InterruptedException ex)
                        {
                            Logger.getLogger(RS232TransferHelper.class.getName()).log(Level.SEVERE, null, ex);
                            // The interrupt flag is restored before throwing so code further up
                            // the stack can still see the interrupt.
                            Thread.currentThread().interrupt();
                            throw new BusTransferException("Transfer interrupted");
                        }
                    }
                }
                return bytesWritten;
            }
            catch (IOException ex)
            {
                throw new BusTransferException(ex.getMessage());
            }
        }

        @Override
        protected int receiveOnBus(byte[] buffer, int length) throws BusTransferException
        {
            try
            {
                int bytesRead = 0;
                // Each read lands at the start of readBuffer and is appended to buffer at
                // bytesRead, with the request shrinking by what has arrived; for length 8 and a
                // first read of 3, those bytes go to buffer positions 0 to 2 and 5 are requested
                // next.
                byte[] readBuffer = new byte[length];
                while (bytesRead < length)
                {
                    int lastRead = rs232.read(readBuffer, (readBuffer.length - bytesRead));
                    // A zero-byte read waits 5 ms; the copy below then moves nothing and the loop
                    // asks again.
                    if (0 == lastRead)
                    {
                        try
                        {
                            Thread.sleep(5);
                        }
                        catch (InterruptedException ex)
                        {
                            Logger.getLogger(RS232TransferHelper.class.getName()).log(Level.SEVERE, null, ex);
                            Thread.currentThread().interrupt();
                            throw new BusTransferException("Transfer interrupted");
                        }
                    }
                    System.arraycopy(readBuffer, 0, buffer, bytesRead, lastRead);
                    bytesRead += lastRead;
                }
                return bytesRead;
            }
            catch (IOException ex)
            {
                throw new BusTransferException(ex.getMessage());
            }
        }
    }

    public static class FailFast extends RS232TransferHelper
    {

        public FailFast(RS232 rs232)
        {
            super(rs232);
        }

        //TransferHelperImpl overrides
        @Override
        protected int sendOnBus(byte[] buffer, int length) throws BusTransferException
        {
            try
            {
                // A single write may accept fewer bytes than length; that smaller count is
                // returned as is.
                return rs232.write(buffer, length);
            }
            catch (IOException ioe)
            {
                throw new BusTransferException(ioe.getLocalizedMessage());
            }
        }

        @Override
        protected int receiveOnBus(byte[] buffer, int length) throws BusTransferException
        {
            try
            {
                // A single read may return fewer bytes than length; the caller receives that
                // count.
                return rs232.read(buffer, length);
            }
            catch (IOException ioe)
            {
                throw new BusTransferException(ioe.getLocalizedMessage());
            }
        }
    }
    /**
     * Set by the constructor and shared by both nested helpers.
     */
    protected RS232 rs232 = null;
}
