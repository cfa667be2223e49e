/*
 * Builds a query with message type 144 and attaches an OBPControlHint; it adds no reply parsing of
 * its own.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class ProcessorVersionQuery extends OBPQueryImpl {

    public ProcessorVersionQuery() {
        super(144);
        this.hints.add(new OBPControlHint());
    }
}
