/*
 * Sends code 0x000110 with a string as its payload, encoded as US-ASCII bytes.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

import java.io.UnsupportedEncodingException;

public class SerialNumberCommand extends OBPCommandImpl {
    public SerialNumberCommand() {
        super(0x000110);
        hints.add(new OBPControlHint());

        setSerialNumber("");
    }

    public final void setSerialNumber(String sn) {
        try {
            // An empty string gives an empty payload; the checked encoding exception is rethrown
            // as IllegalArgumentException.
            payload = sn.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException uee) {
            throw new IllegalArgumentException("Could not convert string to valid ASCII: [" + sn + "]"); 
        }
    }
}
