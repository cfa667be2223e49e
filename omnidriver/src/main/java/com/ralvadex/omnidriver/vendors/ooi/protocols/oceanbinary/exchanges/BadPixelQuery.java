/*
 * A control-hinted query for message 0x186000. It parses no reply of its own.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class BadPixelQuery extends OBPQueryImpl {

    public BadPixelQuery() {
        super(0x186000);
        hints.add(new OBPControlHint());
    }
}
