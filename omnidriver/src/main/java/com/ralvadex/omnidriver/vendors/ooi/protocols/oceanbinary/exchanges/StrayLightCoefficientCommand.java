/*
 * Sends code 0x183111 with a 5-byte payload: the coefficient order, then the value as a
 * little-endian 32-bit float.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class StrayLightCoefficientCommand extends OBPCommandImpl {

    public StrayLightCoefficientCommand()
    {
        super(0x183111); //set stray light coefficients
        hints.add(new OBPControlHint());

        setCoefficient(0, 1.0);
    }

    public final void setCoefficient(int order, double value)
    {
        payload = new byte[5];
        // order is truncated to its low byte.
        payload[0] = (byte)order;

        // Convert the coefficient to a byte stream.
        int bits = Float.floatToIntBits((float)value);
        // The double is narrowed to float first; 1.0 has bits 0x3F800000, so order 0 gives {0,
        // 0x00, 0x00, 0x80, 0x3F}.
        payload[1] = (byte)(bits & 0xff);
        payload[2] = (byte)((bits >> 8) & 0xff);
        payload[3] = (byte)((bits >> 16) & 0xff);
        payload[4] = (byte)((bits >> 24) & 0xff);
    }
}
