/*
 * Identifies the SnRI protocol: the constructor passes the SNRI protocol id to the base class, and
 * the family getter reports the matching SNRI protocol family.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls;

import com.ralvadex.omnidriver.api.constants.families.ProtocolFamilies;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamily;
import com.ralvadex.omnidriver.common.baseclasses.ProtocolImpl;

public class SnRIProtocol
extends ProtocolImpl
{
    public SnRIProtocol()
    {
	super(ProtocolImpl.ProtocolId.SNRI_PROTOCOL_ID);
    }

    @Override
    public ProtocolFamily getProtocolFamily() {
	return ProtocolFamilies.SNRI_PROTOCOL;
    }
}
