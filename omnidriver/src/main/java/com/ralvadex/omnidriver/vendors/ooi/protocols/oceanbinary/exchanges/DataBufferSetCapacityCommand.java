/*
 * Builds a command that sets the data buffer capacity. The capacity is a count of buffer elements
 * packed into four little-endian bytes.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;
import com.ralvadex.ooiutils.routines.ByteRoutines;

public class DataBufferSetCapacityCommand extends OBPCommandImpl {
    
    /** Creates a new instance of DataBufferSetCapacityCommand.
     */
    public DataBufferSetCapacityCommand() {
        super(0x00100832);
        hints.add(new OBPControlHint());
    }
    
    /**
     * This only stores the payload. For example, 500 elements (0x000001F4) becomes F4 01 00 00,
     * and a later call overwrites it.
     */
    public void setBufferCapacity(int bufferElements) {
        byte iData[] = new byte[4];
        iData[0] = ByteRoutines.getLowByte(ByteRoutines.getLowWord(bufferElements));
        iData[1] = ByteRoutines.getHighByte(ByteRoutines.getLowWord(bufferElements));
        iData[2] = ByteRoutines.getLowByte(ByteRoutines.getHighWord(bufferElements));
        iData[3] = ByteRoutines.getHighByte(ByteRoutines.getHighWord(bufferElements));

        payload = iData;
    }
    
    
}
