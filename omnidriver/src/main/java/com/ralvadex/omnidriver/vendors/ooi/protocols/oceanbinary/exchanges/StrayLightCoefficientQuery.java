package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class StrayLightCoefficientQuery extends OBPQueryImpl {

    public StrayLightCoefficientQuery() {

        super(0x183101); //stray light coefficient

        hints.add(new OBPControlHint());

        // Defaults to order 0, so a one-byte payload exists from construction onward.
        setOrder(0);
    }

    /** Set the order of the coefficient that you want. */
    public final void setOrder(int order)
    {
        payload = new byte[1];
        payload[0] = (byte)order;
    }
}
