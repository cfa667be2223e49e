/*
 * Base for protocol helpers that stores the Protocol given at construction and returns it from
 * getProtocol; subclasses can also reach the protected field.
 */
package com.ralvadex.omnidriver.common.baseclasses;

import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public abstract class ProtocolHelperImpl implements ProtocolHelper {
    public ProtocolHelperImpl(Protocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public Protocol getProtocol() {
        return this.protocol;
    }
    protected Protocol protocol = null;
}
