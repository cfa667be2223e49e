/*
 * Builds a continuous strobe width command. It carries a pulse width in microseconds, packed as
 * four bytes with the least significant byte first.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;
import com.ralvadex.ooiutils.routines.ByteRoutines;

public class ContinuousStrobeSetWidthCommand extends OBPCommandImpl {
    
    /** Creates a new instance of ContinuousStrobeSetWidthCommand.
     */
    public ContinuousStrobeSetWidthCommand() {
        super(0x00310015);
        hints.add(new OBPControlHint());
    }
    
    
    /**
     * This only stores the payload. For example, a width of 250 microseconds (0x000000FA) gives FA
     * 00 00 00, and each call replaces the previous value.
     */
    public void setContinuousStrobeWidthMicroseconds(int microseconds) {
        byte iData[] = new byte[4];
        // The order is low word before high word and low byte before high byte, so the bytes are
        // little-endian.
        iData[0] = ByteRoutines.getLowByte(ByteRoutines.getLowWord(microseconds));
        iData[1] = ByteRoutines.getHighByte(ByteRoutines.getLowWord(microseconds));
        iData[2] = ByteRoutines.getLowByte(ByteRoutines.getHighWord(microseconds));
        iData[3] = ByteRoutines.getHighByte(ByteRoutines.getHighWord(microseconds));

        payload = iData;
    }
    
    
}
