/*
 * Reads a device identity over a Bus as a boxed Integer, so the result may be null.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public interface SnRIIdentityProtocolInterface {

    public Integer readIdentity(Bus bus) throws ProtocolException;

}
