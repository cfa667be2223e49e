package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls;

import com.ralvadex.omnidriver.api.constants.families.ProtocolFamilies;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamily;
import com.ralvadex.omnidriver.common.baseclasses.ProtocolImpl;

/**
 * Basic OmniDriver OOI protocol
 */
public class OOIProtocol extends ProtocolImpl
{
    /**
     * Default constructor delegates to superclass.
     */
    public OOIProtocol()
    {
        // Every legacy helper here passes a new OOIProtocol to its superclass, identifying itself
        // by this ID and the OOI_PROTOCOL family.
        super(ProtocolId.OOI_PROTOCOL_ID);
    }

    /**
     * @return OOI protocol family.
     */
    @Override
    public ProtocolFamily getProtocolFamily()
    {
        return ProtocolFamilies.OOI_PROTOCOL;
    }
}
