/*
 * Builds a continuous strobe period command. It carries a period in microseconds, split into four
 * bytes with the least significant byte first.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;
import com.ralvadex.ooiutils.routines.ByteRoutines;

public class ContinuousStrobeSetPeriodCommand extends OBPCommandImpl {
    
    /** Creates a new instance of ContinuousStrobeSetPeriodCommand.
     */
    public ContinuousStrobeSetPeriodCommand() {
        super(0x00310010);
        hints.add(new OBPControlHint());
    }
    
    
    /**
     * There is no range check. For example, 1000 microseconds (0x000003E8) becomes the payload E8
     * 03 00 00. A later call overwrites it.
     */
    public void setContinuousStrobePeriodMicroseconds(int microseconds) {
        byte iData[] = new byte[4];
        // Bytes are taken from the low word first, then the high word, each with its low byte
        // first, which gives little-endian order.
        iData[0] = ByteRoutines.getLowByte(ByteRoutines.getLowWord(microseconds));
        iData[1] = ByteRoutines.getHighByte(ByteRoutines.getLowWord(microseconds));
        iData[2] = ByteRoutines.getLowByte(ByteRoutines.getHighWord(microseconds));
        iData[3] = ByteRoutines.getHighByte(ByteRoutines.getHighWord(microseconds));

        payload = iData;
    }
    
    
}
