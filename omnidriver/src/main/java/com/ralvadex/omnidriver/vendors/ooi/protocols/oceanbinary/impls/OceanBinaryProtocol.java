/*
 * Identifies the Ocean Binary Protocol: the constructor registers its protocol id with
 * ProtocolImpl, and getProtocolFamily reports its family constant.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.api.constants.families.ProtocolFamilies;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamily;
import com.ralvadex.omnidriver.common.baseclasses.ProtocolImpl;

public class OceanBinaryProtocol extends ProtocolImpl {
	   public OceanBinaryProtocol() {
	        super(ProtocolImpl.ProtocolId.OCEAN_BINARY_PROTOCOL_ID);
	    }

	    public ProtocolFamily getProtocolFamily() {
	        return ProtocolFamilies.OCEAN_BINARY_PROTOCOL;
	    }
}
