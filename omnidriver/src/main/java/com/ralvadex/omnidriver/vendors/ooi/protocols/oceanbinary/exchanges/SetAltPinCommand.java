/*
 * Sends code 0x280012 with a 4-byte payload holding the pin index and pin type.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class SetAltPinCommand extends OBPCommandImpl {

    public SetAltPinCommand() {
        super(0x280012); //set pin alt configuration
        hints.add(new OBPControlHint());
    }

    public final void setPinConfiguration(int pin, int pinType) {
        // Bytes 2 and 3 stay zero, and each cast keeps only the low 8 bits.
        byte[] iData = new byte[4];
        iData[0] = (byte) pin;    // pin index
        iData[1] = (byte) pinType; // pin type
        payload = iData;
    }
}
