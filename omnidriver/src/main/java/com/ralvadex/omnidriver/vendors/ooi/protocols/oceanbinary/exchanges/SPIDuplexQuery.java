/*
 * Prepares a payload for code 0x500010 laid out as bus byte, chip-select byte, then the message
 * bytes.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class SPIDuplexQuery extends OBPQueryImpl {

    public SPIDuplexQuery() {
        super(0x500010);
        hints.add(new OBPControlHint());
    }

    public void setupMessage(int bus, int chipSelect, byte[] message) {
        // A 3-byte message yields a 5-byte payload with the message starting at index 2.
        byte[] iData = new byte[2 + message.length];
        iData[0] = (byte)bus;
        iData[1] = (byte)chipSelect;
        System.arraycopy(message, 0, iData, 2, message.length);

        payload = iData;
    }
}
