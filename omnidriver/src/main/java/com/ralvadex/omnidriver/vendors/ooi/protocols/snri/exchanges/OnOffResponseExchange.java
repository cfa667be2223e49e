/*
 * Reads up to 80 bytes of reply and decides on or off by whether the first field of the
 * lowercased, trimmed text ends in "on". Every transfer resets the state to false before parsing,
 * so isFeatureOn returns null only before the first transfer.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRIControlHint;

/** OnOffResponseExchange
 * 
 * on when the first field of the response ends in "on"
 *
 */
public class OnOffResponseExchange extends TransferImpl {

    //--------------------------------------------------------------------------
    //
    // Private data

    private Boolean enabled = null;

    //--------------------------------------------------------------------------
    //
    // Public-access constructor

    public OnOffResponseExchange() {

        length = 80;
        buffer = new byte[length];
        hints.add(new SnRIControlHint());
        direction = TransferDirection.FROM_DEVICE;

    }

    //--------------------------------------------------------------------------
    //
    // Public-access TransferImpl methods

    public Data transfer(TransferHelper transferHelper) throws ProtocolException {

        Data retval = super.transfer(transferHelper);

        // Enabled state
        enabled = false;
        String msg = new String(buffer);
        // trim also strips the zero bytes left in the unused end of the buffer.
        msg = msg.toLowerCase().trim();
        // Fields are split on two spaces: "LED: ON  extra" becomes "led: on" and "extra", and
        // "led: on" ends in "on", giving true. With only one field the whole text is tested.
        String[] field = msg.split("  ");
        if (field.length > 1)
            msg = field[0];

        if (msg.endsWith("on"))  {
            enabled = true;
        }

        return retval;

    }

    public Boolean isFeatureOn() {
        return enabled;
    }

}
