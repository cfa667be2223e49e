/*
 * Builds the SnRI exchanges for a device's serial number: Query sends the request text and reads a
 * reply of at most MAX_SERIAL_NUMBER_LENGTH bytes, while Command stores a "serial# " command for
 * the base class to send.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRIControlHint;

public class SerialNumberExchanges {

	public static final int MAX_SERIAL_NUMBER_LENGTH = 30;

    protected static class ReadRequest extends SnRIQueryRequest {

        public ReadRequest(String request) {
            super(request);
        }
    }

    public static class Query extends TransactionImpl {

        public Query(String request) {
            transfers.add(new ReadRequest(request));
            transfers.add(new GenericResponseExchange(MAX_SERIAL_NUMBER_LENGTH, new SnRIControlHint()));
        }

    }

    public static class Command extends SnRICommandBase {

        public Command() {
            super(new SnRIControlHint());
        }

        public final void setSerialNumber(String serialNumber) {
            String s = serialNumber;
            // Names longer than 30 characters are cut to their first 30, so a 35-character name
            // sends "serial# " plus 30 characters; a null name throws NullPointerException here.
            if (serialNumber.length() >= MAX_SERIAL_NUMBER_LENGTH) {
                s = serialNumber.substring(0, MAX_SERIAL_NUMBER_LENGTH);
            }
            String str = "serial# " + s;
            setCommandString(str);
        }
    }
}
