/*
 * Builds a query with no arguments and a control hint; this class sets no payload of its own.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class ThermoElectricSetpointQuery extends OBPQueryImpl {

    public ThermoElectricSetpointQuery() {
        super(0x420001);
        hints.add(new OBPControlHint());
    }

}
