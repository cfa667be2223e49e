package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

/**
 * Request the status of software acquisition capability.
 */
public class SoftwareStatusExchange extends SnRIQueryRequest {

    /**
     * Default constructor. Composes a request for software status.
     */
    public SoftwareStatusExchange() {
        // Only the request; the reply is read by SoftwareResponseExchange.
        super("software");
    }
}
