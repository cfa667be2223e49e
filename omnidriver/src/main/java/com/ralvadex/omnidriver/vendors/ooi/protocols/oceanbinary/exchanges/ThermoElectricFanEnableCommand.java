/*
 * Sends code 0x420012 with a one-byte payload, 1 to enable and 0 to disable.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class ThermoElectricFanEnableCommand extends OBPCommandImpl {

    public ThermoElectricFanEnableCommand()
    {
        super(0x420012); //enable TE cooler fan
        hints.add(new OBPControlHint());

        // The default payload is {0}, so an unconfigured send disables.
        setFanEnable(false);
    }

    public final void setFanEnable(boolean enable)
    {
        payload = new byte[1];
        payload[0] = (byte)(enable ? 1 : 0);
    }
}
