/*
 * Binds the aperture-warning protocol interface to a new SnRIProtocol through the helper base
 * class, and adds no methods of its own.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.ApertureWarnProtocolInterface;

public class SnRIApertureWarnProtocol extends ProtocolHelperImpl implements
        ApertureWarnProtocolInterface {
    public SnRIApertureWarnProtocol() {
        super(new SnRIProtocol());
    }
}
