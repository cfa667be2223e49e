/*
 * Query sends raw request bytes and then reads the reply with UploadResponseExchange; isValue is
 * true only when that reply's first byte is 6, and false before the query runs.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;

public class UploadExchange {

    protected static class ReadRequest extends SnRIQueryRequest {

        public ReadRequest(byte[] subject) {
            super(subject);
        }
    }

    public static class Query extends TransactionImpl {

        private UploadResponseExchange responseExchange = null;

        public Query(byte[] subject) {
            transfers.add(new ReadRequest(subject));
            responseExchange = new UploadResponseExchange();
            transfers.add(responseExchange);
        }

        public boolean isValue() {
            return responseExchange.isValue();
        }
    }
}
