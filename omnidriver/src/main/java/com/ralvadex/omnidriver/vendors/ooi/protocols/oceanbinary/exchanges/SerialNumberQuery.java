/*
 * Declares a control query of code 256 with no payload set here.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class SerialNumberQuery extends OBPQueryImpl {

    public SerialNumberQuery() {
        super(256);
        hints.add(new OBPControlHint());
    }
}
