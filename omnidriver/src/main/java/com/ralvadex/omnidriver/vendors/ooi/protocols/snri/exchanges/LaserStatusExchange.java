package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

/** LaserStatusExchange
 *
 * "laserpwr" on/off functions for laser-only modules
 *
 */
public class LaserStatusExchange extends SnRIQueryRequest {

    //--------------------------------------------------------------------------
    //
    // Public-access constructor

    public LaserStatusExchange() {
        // Sends "laserpwr" with no argument; LaserStatusResponseExchange parses the reply.
        super("laserpwr");
    }

}
