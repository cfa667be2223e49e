/*
 * Defines a query with a fixed code and a control hint, and sends no arguments of its own.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class USBInterfaceVersionQuery extends OBPQueryImpl {

    public USBInterfaceVersionQuery() {
        super(0x93);
        hints.add(new OBPControlHint());
    }

}
