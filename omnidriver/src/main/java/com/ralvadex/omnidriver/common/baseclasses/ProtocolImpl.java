/*
 * Base for protocol implementations identified by one ProtocolId constant, with equality decided
 * by that constant alone and the protocol family left to subclasses.
 */
package com.ralvadex.omnidriver.common.baseclasses;

import com.ralvadex.omnidriver.api.constants.families.ProtocolFamily;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * Base ProtocolImpl implementation.
 */
public abstract class ProtocolImpl implements Protocol {
    /**
     * Enum constants are singletons, so equals can compare them with ==.
     */
    public static enum ProtocolId {
        UNDEFINED_PROTOCOL_ID,
        OOI_PROTOCOL_ID,
        MESSAGING_PROTOCOL_ID,
        OCEAN_BINARY_PROTOCOL_ID,
        VIRTUAL_PROTOCOL_ID,
        SNRI_PROTOCOL_ID,
        OOI_LIGHT_SOURCE_ID,
        RAW_PROTOCOL_ID
    };

    public ProtocolImpl(ProtocolId ID){
        this.ID = ID;
    }

    @Override
    public ProtocolImpl.ProtocolId getID() {
        return this.ID;
    }

    @Override
    public boolean equals(Protocol that) {
        // Equal IDs mean equal protocols whatever their subclass or family; a null argument throws
        // NullPointerException.
        return this.getID() == that.getID();
    }

    @Override
    public abstract ProtocolFamily getProtocolFamily();
    private ProtocolId ID = ProtocolId.UNDEFINED_PROTOCOL_ID;
}
