/*
 * A control-hinted query for message 0x1b0600. It parses no reply of its own.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class BenchCoatingQuery extends OBPQueryImpl {

    public BenchCoatingQuery() {
        super(0x1b0600);
        hints.add(new OBPControlHint());
    }
}
