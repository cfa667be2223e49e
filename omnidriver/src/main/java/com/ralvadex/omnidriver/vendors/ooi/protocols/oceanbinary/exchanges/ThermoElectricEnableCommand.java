/*
 * Sends code 0x420010 with a one-byte payload, 1 to enable and 0 to disable.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class ThermoElectricEnableCommand  extends OBPCommandImpl {

    public ThermoElectricEnableCommand()
    {
        super(0x420010); //enable TE cooler
        hints.add(new OBPControlHint());

        // The default payload is {0}, so sending before calling the setter disables.
        setThermoElectricEnable(false);
    }

    public final void setThermoElectricEnable(boolean enable)
    {
        payload = new byte[1];
        payload[0] = (byte)(enable ? 1 : 0);
    }
}
