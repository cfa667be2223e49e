/*
 * Builds a four-byte control command for the device that writes a value to an FPGA register. The
 * constructor sets the command byte and zeros the rest. setFPGAData then fills in the address and
 * value before the inherited transfer sends them.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;
import com.ralvadex.ooiutils.routines.ByteRoutines;

public class WriteFPGARegisterExchange extends TransferImpl {

    public WriteFPGARegisterExchange() {

        this.hints.add(new OOIControlHint());

        this.buffer = new byte[4];
        this.length = 4;

        this.buffer[0] = 0x6a;
        this.buffer[1] = 0x00;
        this.buffer[2] = 0x00;
        this.buffer[3] = 0x00;

        this.direction = TransferDirection.TO_DEVICE;
    }
    
    

    public void setFPGAData(byte fpgaRegisterAddress, int data) {

        this.buffer[1] = fpgaRegisterAddress;
        // The int is cast to short first, so only its low 16 bits reach the buffer. For example,
        // 0x12345 becomes 0x2345.
        this.buffer[2] = ByteRoutines.getLowByte((short) data);
        this.buffer[3] = ByteRoutines.getHighByte((short) data);
    }
}
