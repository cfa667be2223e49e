/*
 * Builds a control command for the device that carries an SPI byte array: a command byte, a count
 * byte, then the message. The buffer exists only after setSPIBytes, which must run before transfer
 * and replaces the buffer on each call.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

/**
 * The common-protocol 'Write SPI Byte Array Exchange'.
 * 
 *
 */
public class WriteSPIBytesExchange extends TransferImpl {

    /**
     * CTOR - zero-arg
     */
    public WriteSPIBytesExchange() {

        this.direction = TransferDirection.TO_DEVICE;
        this.hints.add(new OOIControlHint());        
    }
    
    
    public void setSPIBytes(byte[] message, int length) {

        this.buffer = new byte[length+2];
        this.length = length+2;

        this.buffer[0] = 0x62;
        // The count is cast to a single byte, so lengths above 255 wrap. For example, 256 is
        // stored as 0.
        this.buffer[1] = (byte) length;
        
        // Throws if message holds fewer than length bytes.
        System.arraycopy(message, 0, this.buffer, 2, length);
    }
}
