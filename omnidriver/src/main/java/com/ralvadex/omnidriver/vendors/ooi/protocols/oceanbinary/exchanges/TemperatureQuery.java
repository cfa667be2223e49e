/*
 * Queries code 0x400001 for the sensor chosen by a one-byte index payload set at construction.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class TemperatureQuery extends OBPQueryImpl {

    public TemperatureQuery(int sensorIndex) {

        super(0x400001); //temperature

        hints.add(new OBPControlHint());

        payload = new byte[1];
        // Only the low byte of sensorIndex is kept.
        payload[0] = (byte)sensorIndex;
    }
}
