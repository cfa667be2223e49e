/*
 * Builds a variable-length control command for the device that carries bytes for an I2C address.
 * The buffer is only allocated in setData, so setData must be called before any transfer.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

public class WriteI2CExchange extends TransferImpl {

    public WriteI2CExchange() {
        this.hints.add(new OOIControlHint());
        this.direction = TransferDirection.TO_DEVICE;
    }

    public void setData(byte[] txBytes, byte i2cAddress, int length) {

        // Three header bytes come before the data, so a length of 5 gives an 8-byte buffer.
        this.length = length + 3;
        this.buffer = new byte[this.length];
        this.buffer[0] = 0x61;
        this.buffer[1] = i2cAddress;
        this.buffer[2] = (byte) length;

        // Exactly length bytes are copied, so txBytes must hold at least that many or an
        // ArrayIndexOutOfBoundsException is thrown.
        for (int i=0; i<length; i++) {
            this.buffer[i + 3] = txBytes[i];
        }        
        this.checkBufferSize();
    }
    
}
