/*
 * Queries and switches a named on/off feature. Query sends the subject name alone and reads the
 * reply with an OnOffResponseExchange, which callers reach through getResponseExchange to read the
 * parsed state after the transaction runs. Command builds "<subject> on" or "<subject> off" and
 * has no default string.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRIControlHint;

/** OnOffExchange
 *
 * "[subject] [on|off]" functions for on-off modules, such as leds
 *
 */
public class OnOffExchange {

    //--------------------------------------------------------------------------
    //
    // Protected classes
    //

    protected static class ReadRequest extends SnRIQueryRequest {
        public ReadRequest(String functionName)  {
            // The query text is the subject name unchanged, for example "led".
            super(functionName);
        }
    }

    //--------------------------------------------------------------------------
    //
    // Public classes
    //

    public static class Query extends TransactionImpl {

        private OnOffResponseExchange responseExchange = null;

        public Query(String subjectName) {

            transfers.add(new ReadRequest(subjectName));
            responseExchange = new OnOffResponseExchange();
            transfers.add(responseExchange);

        }

        /**
         * Returns the reply exchange that holds the parsed on/off state.
         */
        public OnOffResponseExchange getResponseExchange() {
            // This is the same object the transaction fills, so isFeatureOn on it returns null
            // until the transaction has run.
            return responseExchange;
        }

    }

    public static class Command extends SnRICommandBase {

        public Command() {

            super(new SnRIControlHint());

        }

        public final void setCommandEnable(String subject, boolean enable)  {
            String msg = enable ? "on" : "off";
            // setCommandEnable("led", true) gives "led on".
            setCommandString(subject + " " + msg);
        }

    }

}
