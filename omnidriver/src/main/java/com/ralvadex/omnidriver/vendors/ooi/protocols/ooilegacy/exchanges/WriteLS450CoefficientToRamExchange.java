package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;
import com.ralvadex.ooiutils.routines.ByteRoutines;

/**
 * Command used by LS^450 to write coefficients to RAM.
 * 
 * struct ls450_set_ram_coefficients
 * {
 *     unsigned char command_number;
 *     unsigned char coefficient_set;
 *     unsigned char coefficient_data[15];
 * };
 *
 *
 */
public class WriteLS450CoefficientToRamExchange extends TransferImpl {


    public WriteLS450CoefficientToRamExchange(int slot, byte[] data) {

        this.hints.add(new OOIControlHint());
        
        this.buffer = new byte[17];
        this.length = 17;
        this.checkBufferSize();
        
        this.buffer[0] = 0x24;
        // Only the low byte of slot fills the coefficient_set field.
        this.buffer[1] = ByteRoutines.getLowByte(ByteRoutines.getLowWord(slot));
        // coefficient_data holds 15 bytes. Longer data is truncated, and shorter data leaves the
        // remaining bytes zero.
        System.arraycopy(data, 0, this.buffer, 2, Math.min(data.length, this.buffer.length-2));
    }
}
