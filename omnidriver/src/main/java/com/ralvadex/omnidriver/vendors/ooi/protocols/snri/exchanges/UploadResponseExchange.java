/*
 * Reads a reply of up to 40 bytes and records whether its first byte is 6, either through the
 * inherited transfer or through rawTransfer, which receives straight into the same buffer with the
 * helper in raw mode. Both paths reset the flag that isValue reports before checking.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.exceptions.BusTransferException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRIControlHint;

public class UploadResponseExchange extends TransferImpl {
    private boolean value;
 
    public UploadResponseExchange() {
        length = 40;
        buffer = new byte[length];

        hints.add(new SnRIControlHint());
        direction = TransferDirection.FROM_DEVICE;
    }

    @Override
    public Data transfer(TransferHelper helper)
            throws ProtocolException {

        Data retval = super.transfer(helper);
 
        value = false;
        if (buffer[0] == 6) {  // expected response
            value = true;
        }
        return retval;
    }
    
    /**
     * Receives the response with the helper switched to raw mode, then
     * switches raw mode off again.
     * @param helper
     * @throws ProtocolException
     */
    @Override
    public byte[] rawTransfer(TransferHelper helper) throws ProtocolException {

        helper.setRawMode(true);

        // The constructor sets FROM_DEVICE, so this receive branch is the one taken unless
        // direction is changed later.
        if (TransferDirection.FROM_DEVICE.equals(direction)) {
            try {
                // The count of bytes received is ignored; only buffer[0] is examined afterwards.
                helper.receive(buffer, length);
            } catch (BusTransferException ex) {
                throw new ProtocolException(ex.getMessage());
            }
        } else {
            throw new IllegalStateException("Somehow an invalid direction was"
                    + "specified.  This should have been checked for at object"
                    + "creation.");
        }
        helper.setRawMode(false);
        
        value = false;
        if (buffer[0] == 6) {  // expected response
            value = true;
        }
        // Returns the internal buffer itself, so the caller sees, and can change, the exchange's
        // stored reply.
        return buffer;
    }

    public boolean isValue() {
        return value;
    }
}
