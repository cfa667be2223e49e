/*
 * Builds a command carrying a Celsius setpoint as a four-byte payload; the constructor fills it
 * once and setSetpoint may replace it later.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class ThermoElectricSetSetpointCommand extends OBPCommandImpl {

    public ThermoElectricSetSetpointCommand(double targetCelsius) {
        super(0x420011);
        hints.add(new OBPControlHint());
        setSetpoint(targetCelsius);
    }

    public final void setSetpoint(double celsius) {
        int raw = Float.floatToIntBits((float) celsius);
        payload = new byte[4];
        // Least significant byte first: 1.0 has float bits 0x3F800000 and is sent as 00 00 80 3F.
        payload[0] = (byte) (raw & 0xFF);
        payload[1] = (byte) ((raw >> 8) & 0xFF);
        payload[2] = (byte) ((raw >> 16) & 0xFF);
        payload[3] = (byte) ((raw >> 24) & 0xFF);
    }

}
