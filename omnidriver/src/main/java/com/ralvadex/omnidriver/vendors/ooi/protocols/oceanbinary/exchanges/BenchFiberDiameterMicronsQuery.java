/*
 * A control-hinted query for message 0x1b0300. It parses no reply of its own.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class BenchFiberDiameterMicronsQuery extends OBPQueryImpl {

    public BenchFiberDiameterMicronsQuery() {
        super(0x1b0300);
        hints.add(new OBPControlHint());
    }
}
