/*
 * Sends "lib list <name>" and reads up to 2000 bytes of text reply. setFunction appends both
 * transfers each time it is called, so calling it twice queues two requests and two readers.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRIControlHint;

/** LibraryExchange
 *
 *  'lib list' function
 *
 */
public class LibraryExchange {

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
        public ReadRequest(String name)  {
            // The name goes in unchanged after one space: "abc" sends "lib list abc".
            super("lib list " + name);
        }
    }

    //--------------------------------------------------------------------------
    //
    // Public classes
    //

    public static class Query extends TransactionImpl {
        public void setFunction(String name) {
            transfers.add(new ReadRequest(name));
            transfers.add(new GenericResponseExchange(MAX_NUMBER_LENGTH, new SnRIControlHint()));
        }
    }

}
