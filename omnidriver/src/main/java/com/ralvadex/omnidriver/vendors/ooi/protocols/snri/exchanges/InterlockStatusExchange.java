package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

/** InterlockStatusExchange
 *
 * "interlock [on|off]" functions for interlock-only modules
 *
 */
public class InterlockStatusExchange extends SnRIQueryRequest {

    //--------------------------------------------------------------------------
    //
    // Constructor

    public InterlockStatusExchange(String command) {
        // Sends the caller's text unchanged, with no prefix added.
        super(command);
    }

}
