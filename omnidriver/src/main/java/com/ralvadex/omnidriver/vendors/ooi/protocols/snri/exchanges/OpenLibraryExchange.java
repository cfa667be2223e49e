/*
 * Lists the enabled or disabled user spectra folder by sending an "ls" command and reading up to
 * 2000 bytes of reply. setFunction appends the request and reader to the transfer list, so each
 * call adds another pair.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRIControlHint;

/** OpenLibraryExchange
 *
 *  'ls /snri/userspectra' function
 *
 */
public class OpenLibraryExchange {

    //--------------------------------------------------------------------------
    //
    // Constants
    //

    protected static final int  MAX_NUMBER_LENGTH       = 2000;

    //--------------------------------------------------------------------------
    //
    // Protected classes
    //

    protected static class ReadRequest extends SnRIQueryRequest {
        public ReadRequest(boolean enabled)  {
            // true sends "ls /snri/userspectra/enabled/", false sends "ls
            // /snri/userspectra/disabled/".
            super("ls /snri/userspectra/" + (enabled ? "enabled/" : "disabled/"));
        }
    }

    //--------------------------------------------------------------------------
    //
    // Public classes
    //

    public static class Query extends TransactionImpl {
        public void setFunction(boolean enabled) {
            transfers.add(new ReadRequest(enabled));
            // The reader follows the request so that it receives that listing.
            transfers.add(new GenericResponseExchange(MAX_NUMBER_LENGTH, new SnRIControlHint()));
        }
    }

}
