/*
 * Sends a caller-given interlock command and reads the reply through an
 * InterlockStatusResponseExchange, whose parsed result isSafe passes on.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;

/** InterlockStatusQuery
 *
 * "interlock" on/off queries for interlock-only modules.
 *
 */
public class InterlockStatusQuery extends TransactionImpl {

    //--------------------------------------------------------------------------
    //
    // Private data
    //

    private InterlockStatusResponseExchange responseExchange = null;

    //--------------------------------------------------------------------------
    //
    // Constructors

    public InterlockStatusQuery(String command)  {

        transfers.add(new InterlockStatusExchange(command));
        // The reader is kept in a field so that isSafe reads the state this same object parsed
        // once the transaction has run.
        responseExchange = new InterlockStatusResponseExchange();
        transfers.add(responseExchange);

    }

    //--------------------------------------------------------------------------
    //
    // Public methods

    public Boolean isSafe()  {
        return responseExchange.getSafe();
    }

}
