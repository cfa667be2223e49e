/*
 * The constructor builds a fixed 17-byte control command for the device: a command byte, one byte
 * taken from the slot number, and up to 15 payload bytes, with any extra bytes dropped.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;
import com.ralvadex.ooiutils.routines.ByteRoutines;

public class WriteMainboardSlotExchange extends TransferImpl {

    // Implement the Mainboard Write Slot Command
    public WriteMainboardSlotExchange(int slotNumber, byte[] data) {


        this.hints.add(new OOIControlHint());

        this.buffer = new byte[17];
        this.length = 17;
        this.direction = TransferDirection.TO_DEVICE;
        this.checkBufferSize();

        // The cast is needed because 0xc7 is above 127, the largest signed byte.
        this.buffer[0] = (byte) 0xc7;
        this.buffer[1] = ByteRoutines.getLowByte(ByteRoutines.getLowWord(slotNumber));
        // A payload shorter than 15 bytes leaves the trailing buffer bytes at zero.
        System.arraycopy(data, 0, this.buffer, 2, Math.min(data.length, this.buffer.length-2));
    }
}
