/*
 * Declares a control query of code 0x110701 with no payload set here.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class SensitivityQuery extends OBPQueryImpl {

    public SensitivityQuery() {

        super(0x110701); //sensitivity mode enabled

        hints.add(new OBPControlHint());
    }
}
