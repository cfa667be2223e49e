package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;

import java.io.UnsupportedEncodingException;

/**
 * SnRIQueryRequest satisfies the Exchange interface for SnRI protocol read
 * transfers, to query the device for a specified piece of information.
 */
public class SnRIQueryRequest extends TransferImpl {

    /**
     * Construct a query request with the specified contents.
     *
     * @param command Text of the query request, to be sent to the command
     * interpreter.
     */
    public SnRIQueryRequest(String command) {
        // Requests only write; any answer is read by a separate response exchange.
        direction = TransferDirection.TO_DEVICE;
        try {
            buffer = command.getBytes("US-ASCII");
            length = buffer.length;
        } catch (UnsupportedEncodingException ex) {
            buffer = new byte[0];
            length = 0;
        }
        checkBufferSize();
    }
    
    /**
     * Construct a query request with the specified contents.
     *
     * @param command byte array to be sent to the command interpreter.
     */
    public SnRIQueryRequest(byte[] command) {
        direction = TransferDirection.TO_DEVICE;
        // The caller's array becomes the buffer itself, so later changes to it alter what is sent.
        buffer = command;
        length = buffer.length;
        checkBufferSize();
    }
}
