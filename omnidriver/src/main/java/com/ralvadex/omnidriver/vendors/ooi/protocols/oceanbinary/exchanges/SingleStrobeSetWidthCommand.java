/*
 * Sends code 0x300011 with a 4-byte payload holding a width in microseconds, split by ByteRoutines
 * word and byte helpers.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;
import com.ralvadex.ooiutils.routines.ByteRoutines;

public class SingleStrobeSetWidthCommand extends OBPCommandImpl {

    public SingleStrobeSetWidthCommand()
    {
        super(0x300011); //set single strobe width
        hints.add(new OBPControlHint());
        
        // Starts at 10 so a fresh command already has a payload.
        setSingleStrobeWidthMicroseconds(10);
    }
    
    public final void setSingleStrobeWidthMicroseconds(int widthMicroSeconds) {
        byte[] iData = new byte[4];
        // The bytes are placed low word first, and low byte before high byte within each word.
        iData[0] = ByteRoutines.getLowByte(ByteRoutines.getLowWord(widthMicroSeconds));
        iData[1] = ByteRoutines.getHighByte(ByteRoutines.getLowWord(widthMicroSeconds));
        iData[2] = ByteRoutines.getLowByte(ByteRoutines.getHighWord(widthMicroSeconds));
        iData[3] = ByteRoutines.getHighByte(ByteRoutines.getHighWord(widthMicroSeconds));
        payload = iData;
    }
}
