package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRIControlHint;

/**
 * ScalarExchanges provides Query and Command types to perform SnRI integer
 * query and set commands, respectively. A query sends the subject text to the
 * command interpreter, then interprets the ASCII string in the receive buffer
 * as an int.
 */
public class ScalarExchange {

    protected static class ReadRequest extends SnRIQueryRequest {

        public ReadRequest(String subject) {
            super(subject);
        }
    }

    public static class Query extends TransactionImpl {

        private ScalarResponseExchange responseExchange = null;

        public Query(String subject) {
            // The request must come before the response exchange so the device is asked before it
            // is read.
            transfers.add(new ReadRequest(subject));
            responseExchange = new ScalarResponseExchange();
            transfers.add(responseExchange);
        }

        /**
         * Returns 0 until the transaction has run, since the response value starts at 0.
         */
        public int getScalar() {
            return responseExchange.getValue();
        }
    }

    public static class Command extends SnRICommandBase {

        public Command() {
            super(new SnRIControlHint());
        }

        /**
         * The text is sent as given, with no prefix or validation.
         */
        public final void setCommandEnable(String command) {
            setCommandString(command);
        }
    }
}
