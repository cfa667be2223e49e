package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

/**
 * This transfer moves a short integer address and a block of data from host to device. The 
 * address is inserted just after the instruction code and before the data.  
 * Bit-level protocol: <nll>
 * <li>Control flag insertion        
 * <li>Byte 0: 110                        
 * <li>Byte 1: Address least significant byte  
 * <li>Byte 2: Address most significant byte   
 * <li>Bytes 3 to (3 + numBytes - 1): data block 
 *  
 */
public class IrradCalWriteBlockTransfer extends TransferImpl
{
    
    /**
     * Constructs a transfer to move a (three) byte header and a block of data from host to device. 
     * Puts an OOIControlHint in hints. The address is inserted into the buffer just after the 
     * instruction byte! Byte representation: <nll>  
     * <li>Byte 0: Instruction code
     * <li>Byte 1: LSB
     * <li>Byte 2: MSB 
     * <li>Bytes 3 to 3+numBytes-1: data block
     * @param  addr short integer to be divided up into bytes and sent
     * to device. 
     * @param numBytes the number of bytes in the data block
     * @param data the data block     
     */
    public IrradCalWriteBlockTransfer(int addr, int numBytes, byte[] data)
    {        
        hints.add(new OOIControlHint());
        direction = TransferDirection.TO_DEVICE;
        // Three header bytes precede the data, so a 60-byte block makes a 63-byte transfer.
        length = numBytes + 3;
        buffer = new byte[length];
        buffer[0] = 110;
        // The address goes low byte first; only its low 16 bits are sent.
        buffer[1] = (byte) (addr & 0xff);
        buffer[2] = (byte) ((addr >> 8 ) & 0xff);
        // Shorter data leaves the tail of the block zero; longer data is cut at numBytes.
        int copyLength = Math.min(numBytes, data.length);
        System.arraycopy(data, 0, buffer, 3, copyLength);
        checkBufferSize();
    }    
    
}
