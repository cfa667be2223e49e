package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;

/**
 * Query for on/off status of software acquisition.
 * Responds with a Boolean value that is valid if no exception was thrown during
 * transfer; null until the query has run.
 */
public class SoftwareStatusQuery extends TransactionImpl {

    private SoftwareResponseExchange responseExchange = null;

    public SoftwareStatusQuery() {
        // The request is added before the response exchange so it is sent first.
        transfers.add(new SoftwareStatusExchange());
        responseExchange = new SoftwareResponseExchange();
        transfers.add(responseExchange);
    }

    /**
     * Null before the query has run.
     */
    public Boolean isSoftwareEnabled() {
        return responseExchange.isSoftwareEnabled();
    }
}
