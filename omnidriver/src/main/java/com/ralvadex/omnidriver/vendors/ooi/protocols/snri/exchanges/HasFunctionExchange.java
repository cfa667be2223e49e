/*
 * Builds a two-step query that sends "has <name>" to the device and then reads its text reply.
 * Query.setFunction appends the request and a response reader of at most MAX_NUMBER_LENGTH bytes
 * to the transaction's transfer list, so it must be called before the transaction runs.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRIControlHint;

/** HasFunctionExchange
 *
 * "has subject" functions
 *
 */
public class HasFunctionExchange {

    //--------------------------------------------------------------------------
    //
    // Constants
    //

    protected static final int  MAX_NUMBER_LENGTH       = 16;

    //--------------------------------------------------------------------------
    //
    // Protected classes
    //

    protected static class ReadRequest extends SnRIQueryRequest {
        public ReadRequest(String functionName)  {
            // For the name "raster" the text sent is "has raster".
            super("has " + functionName);
        }
    }

    //--------------------------------------------------------------------------
    //
    // Public classes
    //

    public static class Query extends TransactionImpl {
        public void setFunction(String functionName) {
            transfers.add(new ReadRequest(functionName));
            transfers.add(new GenericResponseExchange(MAX_NUMBER_LENGTH, new SnRIControlHint()));
        }
    }

}
