/*
 * A control-hinted query whose message ID comes from the caller. It parses no reply of its own.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class BenchSerialNumberQuery extends OBPQueryImpl {

    public BenchSerialNumberQuery(int messageId) {
        super(messageId);
        hints.add(new OBPControlHint());
    }
}
