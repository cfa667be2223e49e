/*
 * Sends code 0x300010 with a 4-byte payload holding a delay in microseconds, split by ByteRoutines
 * word and byte helpers.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;
import com.ralvadex.ooiutils.routines.ByteRoutines;

public class SingleStrobeSetDelayCommand extends OBPCommandImpl {

    public SingleStrobeSetDelayCommand()
    {
        super(0x300010); //set single strobe delay
        hints.add(new OBPControlHint());
        
        // Starts at 10 so the payload is never unset.
        setSingleStrobeDelayMicroseconds(10);
    }
    
    public final void setSingleStrobeDelayMicroseconds(int delayMicroSeconds) {
        byte[] iData = new byte[4];
        // The bytes are placed low word first, and low byte before high byte within each word.
        iData[0] = ByteRoutines.getLowByte(ByteRoutines.getLowWord(delayMicroSeconds));
        iData[1] = ByteRoutines.getHighByte(ByteRoutines.getLowWord(delayMicroSeconds));
        iData[2] = ByteRoutines.getLowByte(ByteRoutines.getHighWord(delayMicroSeconds));
        iData[3] = ByteRoutines.getHighByte(ByteRoutines.getHighWord(delayMicroSeconds));
        payload = iData;
    }
}
