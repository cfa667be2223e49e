package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRIControlHint;

/** InterlockStatusResponseExchange
 * 
 * parses the interlock (magnetic switch) state: safe when the first field of the response
 * ends in "on"
 *
 */
public class InterlockStatusResponseExchange extends TransferImpl {

    //--------------------------------------------------------------------------
    //
    // Private data

    /**
     * Stays null until a transfer has completed.
     */
    private Boolean safe = null;

    //--------------------------------------------------------------------------
    //
    // Public-access constructor

    public InterlockStatusResponseExchange() {

        // Reply buffer of 80 bytes.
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

        // Interlock state
        safe = false;
        String msg = new String(buffer);
        msg = msg.toLowerCase().trim();
        String[] field = msg.split("  ");
        if (field.length > 1)
            msg = field[0];

        if (msg.endsWith("on"))  {
            safe = true;
        }

        return retval;

    }

    public Boolean getSafe() {
        return safe;
    }

}
