package com.ralvadex.omnidriver.common.baseclasses;

import com.ralvadex.omnidriver.common.exceptions.BusTransferException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Wraps bus-specific send and receive with optional hex logging. receive and send are final, so
 * subclasses cannot bypass the logging.
 */
public abstract class TransferHelperImpl implements TransferHelper {

    /**
     * Common functionality for receive().
     * <br>
     * Process:
     * <ul>
     * <li>Call receiveOnBus().</li>
     * <li>If (verbose == true), call hexdump(buffer).</li>
     * <li>Return received length.</li>
     * </ul>
     * 
     * @param buffer buffer to receive data into
     * @param length number of bytes to receive
     * @return number of bytes actually received
     * @throws BusTransferException on error
     */
    @Override
    public final int receive(byte[] buffer, int length)
            throws BusTransferException {
        // The dump uses the count actually received, so bytes past it are not logged.
        int receivedLength = this.receiveOnBus(buffer, length);
        if (verbose) {
            this.hexdump("Receive:", buffer, receivedLength);
        }
        return receivedLength;
    }

    /**
     * Common functionality for send().
     * <br>
     * Process:
     * <ul>
     * <li>If (verbose == true), call hexdump(buffer).</li>
     * <li>Call sendOnBus().</li>
     * <li>Return sent length.</li>
     * </ul>
     * 
     * @param buffer buffer to send data from
     * @param length number of bytes to send
     * @return number of bytes actually sent
     * @throws BusTransferException on error
     */
    @Override
    public final int send(byte[] buffer, int length)
            throws BusTransferException {
        // Logging before sending, with the requested length, shows what was attempted even if
        // sendOnBus throws.
        if (verbose) {
            this.hexdump("Send:", buffer, length);
        }
        return this.sendOnBus(buffer, length);
    }

    /**
     * Sets the bus helper to be in "raw mode" or not.
     * @param value the new value.
     */
    @Override
    public void setRawMode(boolean value) {
        this.rawmode = value;
    }

    /**
     * Implementation-specific send handler.
     * @param buffer buffer to send data from
     * @param length number of bytes to send
     * @return number of bytes actually sent
     * @throws BusTransferException on error
     */
    protected abstract int sendOnBus(byte[] buffer, int length) 
            throws BusTransferException;

    /**
     * Implementation-specific receive handler.
     * @param buffer buffer to receive data into
     * @param length number of bytes to receive
     * @return number of bytes actually received
     * @throws BusTransferException on error
     */
    protected abstract int receiveOnBus(byte[] buffer, int length) 
            throws BusTransferException;

    /**
     * Logs at most buffer.length bytes, 16 per line, each line after an offset header. A null
     * buffer logs nothing, not even desc. A length of zero or less logs only desc.
     */
    protected void hexdump(String desc, byte[] buffer, int length) {
        if (null == buffer) {
            return;
        }

        if (buffer.length < length) {
            length = buffer.length;
        }

        if (null != desc) {
            logger.log(Level.INFO, desc);
        }

        for (int offset = 0; offset < length; offset += 16) {
            // Offset 32 prints as "00000020: ". The mask keeps only the low 20 bits of the offset.
            logger.log(Level.INFO, String.format("%08X: ", (offset & 0x000FFFFF)));

            int lineLength = 16;
            // The last line may be short: a length of 20 gives lines of 16 and 4 bytes.
            if (lineLength > (length - offset)) {
                lineLength = (length - offset);
            }

            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < lineLength; i++) {
                if (this.asciiForm) {
                    // ASCII form casts the signed byte straight to char. Hex form prints it
                    // unsigned, so -1 shows as "FF: ".
                    sb.append(String.format("%c", (char)buffer[offset + i]));
                } else {
                    sb.append(String.format("%02X: ", buffer[offset + i]));
                }
            }

            logger.log(Level.INFO, sb.toString());
            logger.log(Level.INFO, "\n");
        }
    }
    static final Logger logger = Logger.getLogger("WT-USB");
    protected boolean asciiForm = false;
    protected boolean verbose = false;
    protected boolean rawmode = false;
}
