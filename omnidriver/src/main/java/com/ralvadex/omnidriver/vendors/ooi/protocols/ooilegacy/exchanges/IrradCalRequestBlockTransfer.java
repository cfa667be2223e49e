package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

/**
 * This transfer moves a short integer address from host to device. The 
 * address is inserted just after the instruction code.  
 * Bit-level protocol: <nll>
 * <li>Control flag insertion        
 * <li>Byte 0: 109                        
 * <li>Byte 1: Address least significant byte
 * <li>Byte 2: Address most significant byte
 *  
 */
public class IrradCalRequestBlockTransfer extends TransferImpl
{

    /**
     * Constructs a transfer to move three bytes of data - a command
     * byte and a two byte address - from host to device. Puts an 
     * OOIControlHint in hints. The address is inserted into the buffer
     * just after the instruction byte! Byte representation: <nll>  
     * <li>Byte 0: Instruction code
     * <li>Byte 1: LSB
     * <li>Byte 2: MSB 
     * @param  addr short integer to be divided up into bytes and sent
     * to device. It fills buffer[1] and buffer[2].
     *       
     */
    public IrradCalRequestBlockTransfer(int addr)
    {
        
        hints.add(new OOIControlHint());
        buffer = new byte[3];
        buffer[0] = 109; // 0x6d
        // The address goes low byte first, and only its low 16 bits are sent. Example: addr 300
        // (0x012C) gives buffer[1] = 0x2C and buffer[2] = 0x01.
        buffer[1] = (byte) (addr & 0xff);
        buffer[2] = (byte) ((addr >> 8 ) & 0xff);
        // length must match the three bytes built above.
        length = 3;
        direction = TransferDirection.TO_DEVICE;
        checkBufferSize();
    }
    
}
