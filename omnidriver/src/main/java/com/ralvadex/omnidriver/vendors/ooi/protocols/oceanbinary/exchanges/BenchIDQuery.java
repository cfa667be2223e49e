/*
 * A control-hinted query for message 0x1b0000. It parses no reply of its own.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class BenchIDQuery extends OBPQueryImpl {

    public BenchIDQuery() {
        super(0x1b0000);
        hints.add(new OBPControlHint());
    }
}
