/*
 * Sends "id" and reads a reply of up to 80 bytes through a generic response reader. Query queues
 * both transfers in its constructor, so a new instance is ready to run as soon as it is built.
 * Command uses the same control hint as the other command classes.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRIControlHint;

/** IdentityExchange
 *
 * "id" function
 *
 */
public class IdentityExchange {

    //--------------------------------------------------------------------------
    //
    // Constants
    //

    protected static final int  MAX_ID_NUMBER_LENGTH        = 80;

    //--------------------------------------------------------------------------
    //
    // Protected classes
    //

    protected static class ReadRequest extends SnRIQueryRequest {
        public ReadRequest()  {
            super("id");
        }
    }

    //--------------------------------------------------------------------------
    //
    // Public classes
    //

    public static class Query extends TransactionImpl {

        public Query() {

            // The request goes first so that the reader after it receives the reply to "id".
            transfers.add(new ReadRequest());
            transfers.add(new GenericResponseExchange(MAX_ID_NUMBER_LENGTH, new SnRIControlHint()));

        }

    }

    public static class Command extends SnRICommandBase {

        public Command() {

            super(new SnRIControlHint());

        }

        public final void setSerialNumber(String serialNumber)  {
        }

    }
}
