package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRIControlHint;

/**
 * Software response exchange: reads the device's response to a software
 * request and sets the internal enabled field to true if the response ends
 * with "on", false otherwise.
 */
public class SoftwareResponseExchange extends TransferImpl {

    public SoftwareResponseExchange() {
        // At most 80 bytes of reply are read.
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
        // Lowercasing makes the check case-insensitive, and trimming removes trailing zero bytes,
        // so "Software ON" counts as on.
        str = str.toLowerCase().trim();
        if (str.endsWith("on")) {
            enabled = true;
        } else {
            enabled = false;
        }
        return retval;
    }

    public Boolean isSoftwareEnabled() {
        return enabled;
    }
    /**
     * Stays null until a transfer has completed.
     */
    private Boolean enabled = null;
}
