/*
 * Declares a control query of code 0x420004 with no payload set here.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class ThermoElectricDetectorTemperatureQuery extends OBPQueryImpl {

    public ThermoElectricDetectorTemperatureQuery() {

        super(0x420004);

        hints.add(new OBPControlHint());
    }
}
