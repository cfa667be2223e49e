/*
 * Reads a text reply of up to 80 bytes from the device and turns its leading decimal number into
 * an int that getValue returns; ScalarExchange.Query places it after the request that asks for the
 * value.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRIControlHint;

/**
 * Receives an ASCII string containing a decimal integer, optionally followed
 * by further text after two spaces. Stores the integer.
 */
public class ScalarResponseExchange extends TransferImpl {

    public ScalarResponseExchange() {
        length = 80;
        buffer = new byte[length];

        hints.add(new SnRIControlHint());
        direction = TransferDirection.FROM_DEVICE;
    }

    @Override
    public Data transfer(TransferHelper helper)
            throws ProtocolException {

        Data retval = super.transfer(helper);
        String str = new String(buffer);
        // trim also drops the zero bytes left after a short reply, since it removes every
        // character at or below a space.
        str = str.toLowerCase().trim();
        // For "42  ok" the split on two spaces keeps "42"; text after only one space would reach
        // parseInt and raise NumberFormatException.
        String[] section = str.split("  ");
        if (section.length > 1) {
            str = section[0];
        }
        value = Integer.parseInt(str);
        return retval;
    }

    public int getValue() {
        return value;
    }

    private int value = 0;
}
