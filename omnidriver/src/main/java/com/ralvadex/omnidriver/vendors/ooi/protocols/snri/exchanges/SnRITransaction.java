/*
 * Sends a command's bytes through a TransferHelper, sleeps for a delay, then reads up to 80 bytes
 * of reply; one path returns that reply as text and the other returns true after reading, or
 * without reading when no acknowledgment is wanted. Bus failures in either path become
 * ProtocolException. The hint passed at construction is added to the exchange's hints.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.ExchangeImpl;
import com.ralvadex.omnidriver.common.exceptions.BusTransferException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class SnRITransaction extends ExchangeImpl {

    public SnRITransaction(ProtocolHint hint) {
        hints.add(hint);
    }

    /**
     * Sends the command, waits the given delay, then reads the device's
     * response.
     *
     * @param helper
     * @param millisecondsDelay
     * @param commandString
     * @return the response buffer as a string
     * @throws ProtocolException if the bus transfer fails or the device sends
     * nothing
     */
    public String sendToDeviceResponse(TransferHelper helper, long millisecondsDelay,
                                     byte[] commandString) throws ProtocolException {
        final byte[] receiveBuffer = new byte[80];
        final String retval;
        try {
            helper.send(commandString, commandString.length);
        } catch (BusTransferException be) {
            throw new ProtocolException("Failed to write to bus: " + be.getMessage());
        }

        try {
            // A zero delay, the default from SnRICommandBase, returns at once; an interrupted
            // sleep is logged and the read goes ahead.
            Thread.sleep(millisecondsDelay);
        } catch (InterruptedException ex) {
            Logger.getLogger(SnRITransaction.class.getName()).log(Level.SEVERE, null, ex);
        }
        int readLength = 0;
        try {
            readLength = helper.receive(receiveBuffer, receiveBuffer.length);
        } catch (BusTransferException be) {
            throw new ProtocolException("Failed to read from bus: " + be.getMessage());
        }
        // Only a read of zero bytes or fewer counts as no reply; any positive count, however
        // short, is accepted.
        if (readLength < 1) {
            throw new ProtocolException("Device did not respond with message");
        }
        // The whole 80-byte buffer is converted, so a 5-byte reply yields an 80-character string
        // ending in 75 zero characters.
        retval = new String(receiveBuffer);
        return retval;
    }

    boolean sendCommandToDevice(TransferHelper helper, byte[] commandString, long millisecondsDelay, boolean ack)
            throws ProtocolException {
        final byte[] receiveBuffer = new byte[80];
        try {
            helper.send(commandString, commandString.length);
        } catch (BusTransferException be) {
            throw new ProtocolException("Failed to write to bus: " + be.getMessage());
        }

        try {
            Thread.sleep(millisecondsDelay);
        } catch (InterruptedException ex) {
            Logger.getLogger(SnRITransaction.class.getName()).log(Level.SEVERE, null, ex);
        }
        // without ack, the caller does not expect a response, so none is read
        if (!ack) {
            return true;
        }
        try {
            // The reply is read only to take it off the bus; its length and content are not
            // checked, and the method returns true whenever no exception occurs.
            helper.receive(receiveBuffer, receiveBuffer.length);
        } catch (BusTransferException be) {
            throw new ProtocolException("Failed to read from bus: " + be.getMessage());
        }
        return true;
    }

    boolean sendCommandToDevice(TransferHelper helper, byte[] commandString) throws ProtocolException {
        return sendCommandToDevice(helper, commandString, 0, true);
    }
}
