/*
 * Performs one send or receive of a fixed byte count through a TransferHelper, with an optional
 * pause after a send. The full constructor validates its arguments and grows the buffer to at
 * least the requested length, and transfer and rawTransfer then choose the bus operation from the
 * direction. TransferDirection has a private constructor, so only TO_DEVICE and FROM_DEVICE exist.
 */
package com.ralvadex.omnidriver.common.baseclasses;

import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.common.data.ByteArray;
import com.ralvadex.omnidriver.common.exceptions.BusTransferException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;

import java.util.List;

public abstract class TransferImpl extends ExchangeImpl 
        implements Transfer {
    /**
     * Leaves buffer and direction null and length zero; subclasses using it must set them before a
     * transfer, otherwise both transfer methods end in IllegalStateException because neither
     * direction matches null.
     */
    public TransferImpl(){
    }


    public TransferImpl(
            List<ProtocolHint> hints,
            byte[] buffer,
            TransferDirection direction,
            int length) {
        // Validation first
        if (null == hints) {
            throw new NullPointerException("Protocol Hints Array was null.");
        }

        if (null == buffer) {
            throw new NullPointerException("Transfer Buffer was null.");
        }

        if (null == direction) {
            throw new NullPointerException("Direction cannot be null.");
        }
        // TransferDirection.equals compares the internal direction value, so this accepts exactly
        // the two constants.
        if (direction.equals(TransferDirection.FROM_DEVICE) == false &&
            direction.equals(TransferDirection.TO_DEVICE) == false) {
            throw new IllegalArgumentException("Direction must be either " +
                    "TransferDirection::TO_DEVICE or " +
                    "TransferDirection::FROM_DEVICE.");
        }

        // Zero and negative lengths are rejected.
        if (0 >= length) {
            throw new IllegalArgumentException("Length of data to transfer must"
                   + "be positive.");
        }
        this.hints = hints;
        this.buffer = buffer;
        this.direction = direction;
        this.length = length;
        
        // Runs last because it needs both buffer and length set.
        this.checkBufferSize();
    }

    @Override
    public Data transfer(TransferHelper helper)
            throws ProtocolException {
        // A send returns null since there is no data to hand back.
        if (TransferDirection.TO_DEVICE.equals(this.direction)) {
            try {
                helper.send(this.buffer, this.length);
            } catch (BusTransferException ex) {
                throw new ProtocolException(ex.getMessage());
            }
            // The delay applies only after sends; an interrupt ends the sleep early, restores the
            // interrupt flag, and the send still counts as done.
            if (0L != this.milliseconds) {
                try {
                    Thread.sleep(this.milliseconds);
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    OmniDriverLogger.getLogger().warning("Thread interrupted while trying to sleep after transfer.");
                }
            }
            return null;
        }
        if (TransferDirection.FROM_DEVICE.equals(this.direction)) {
            try {
                helper.receive(this.buffer, this.length);
            } catch (BusTransferException ex) {
                throw new ProtocolException(ex.getMessage());
            }
            // Passes the whole buffer to ByteArray, not only the bytes received, since the count
            // returned by receive is ignored.
            return new ByteArray(this.buffer);
        }
        throw new IllegalStateException("Somehow an invalid direction was"
                + "specified.  This should have been checked for at object"
                + "creation.");
    }

    @Override
    public byte[] rawTransfer(TransferHelper helper)
            throws ProtocolException {
        // Raw mode is switched on before either direction and set back to false only after a
        // successful receive.
        helper.setRawMode(true);
        if (TransferDirection.TO_DEVICE.equals(this.direction)) {
            try {
                helper.send(this.buffer, this.length);
            } catch (BusTransferException ex) {
                throw new ProtocolException(ex.getMessage());
            }
            if (0L != this.milliseconds) {
                try {
                    Thread.sleep(this.milliseconds);
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    OmniDriverLogger.getLogger().warning("Thread interrupted while trying to sleep after transfer.");
                }
            }
            return null;
        }
        if (TransferDirection.FROM_DEVICE.equals(this.direction)) {
            try {
                helper.receive(this.buffer, this.length);
            } catch (BusTransferException ex) {
                throw new ProtocolException(ex.getMessage());
            }
            helper.setRawMode(false);
            // Returns the transfer's own array, which a later receive on this transfer writes into
            // again.
            return this.buffer;
        }
        throw new IllegalStateException("Somehow an invalid direction was"
                + "specified.  This should have been checked for at object"
                + "creation.");
    }
    
    /**
     * Validates all transfers to make sure that the passed-in raw buffer can
     * hold the expected length.  If it cannot hold the expected length of raw
     * data, (buffer) is reallocated.
     */
    protected final void checkBufferSize() {
        // Example: a 4-byte buffer with length 10 becomes a new 10-byte array whose first 4 bytes
        // are copied and last 6 are zero; after growth the field no longer refers to the caller's
        // array, and a large enough buffer is kept as is.
        if (this.buffer.length < this.length) {
            int initialSize = this.buffer.length;
            byte[] newBuffer = new byte[this.length];
            System.arraycopy(this.buffer, 0, newBuffer, 0, initialSize);
            this.buffer = newBuffer;
        }
    }

    /**
     * Sets the amount of time to sleep after a write to the device.
     * @param milliseconds length of time to sleep, in milliseconds.
     */
    @Override
    public final void setSleepDelay(long milliseconds) {
        // Zero, the default, turns the delay off; a negative value makes Thread.sleep throw
        // IllegalArgumentException on the next send.
        this.milliseconds = milliseconds;
    }

    protected int length = 0;
    protected TransferDirection direction;
    protected byte[] buffer = null;
    protected long milliseconds = 0;
}
