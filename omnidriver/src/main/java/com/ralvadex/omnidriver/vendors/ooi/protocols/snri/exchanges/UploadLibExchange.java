/*
 * Query sends a text request and reads the reply with UploadLibResponseExchange, whose first byte
 * decides getAck; Command stores any text as a command for SnRICommandBase to send.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRIControlHint;

public class UploadLibExchange {

    protected static class ReadRequest extends SnRIQueryRequest {

        public ReadRequest(String subject) {
            super(subject);
        }
    }

    public static class Query extends TransactionImpl {

        private UploadLibResponseExchange responseExchange = null;

        public Query(String subject) {
            transfers.add(new ReadRequest(subject));
            responseExchange = new UploadLibResponseExchange();
            transfers.add(responseExchange);
        }

        /**
         * False until the query has run, and false after it unless the reply's first byte was 6.
         */
        public boolean getAck() {
            return responseExchange.getValue();
        }
    }
    
    public static class Command extends SnRICommandBase {

        public Command() {
            super(new SnRIControlHint());
        }

        public final void setCommandEnable(String command) {
            setCommandString(command);
        }
    }
}
