/*
 * Declares a control query of code 0x420000 with no payload set here.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class ThermoElectricEnableQuery extends OBPQueryImpl {

    public ThermoElectricEnableQuery() {

        super(0x420000); //TE cooler enabled
        hints.add(new OBPControlHint());
    }
}
