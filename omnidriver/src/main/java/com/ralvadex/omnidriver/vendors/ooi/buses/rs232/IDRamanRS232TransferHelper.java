/*
 * Gives the terminal helper IDRaman framing. Each sent command gets byte 13 appended, and a reply
 * is read until the bytes 13,10,13,10,62 arrive. The same sequence is stripped where it leads the
 * reply.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.rs232;

import com.ralvadex.unirs232.RS232;

public class IDRamanRS232TransferHelper extends TerminalTransferHelper {
    public IDRamanRS232TransferHelper(RS232 rs232) {
        super(rs232);
    }

    private static final byte[] TRANSMIT_LINE_TERMINATOR = { (byte)13 };
    private static final byte[] RECEIVE_LINE_TERMINATOR = { (byte)13, (byte)10, (byte)13, (byte)10, (byte)62 };
    private static final byte[] RECEIVE_PREFIX = {(byte)13, (byte)10, (byte)13, (byte)10, (byte)62};
    
    @Override
    protected byte[] getTransmitLineTerminator() {
        return TRANSMIT_LINE_TERMINATOR;
    }

    @Override
    protected byte[] getReceiveLineTerminator() {
        return RECEIVE_LINE_TERMINATOR;
    }

    @Override
    protected byte[] getReceivePrefix() {
        return RECEIVE_PREFIX;
    }
}
