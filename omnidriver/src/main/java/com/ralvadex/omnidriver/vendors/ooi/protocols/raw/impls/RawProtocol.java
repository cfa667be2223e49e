/*
 * Defines the protocol identity for raw byte transfers: it passes the raw protocol id to its base
 * and reports the raw protocol family.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.raw.impls;

import com.ralvadex.omnidriver.api.constants.families.ProtocolFamilies;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamily;
import com.ralvadex.omnidriver.common.baseclasses.ProtocolImpl;

public class RawProtocol extends ProtocolImpl {

	/**
	 * Basic constructor. 
	 */
	public RawProtocol() {
		super(ProtocolId.RAW_PROTOCOL_ID);
	}

	@Override
	public ProtocolFamily getProtocolFamily() {
		// RawFirmwareProtocol's public constructors wrap an instance of this class.
		return ProtocolFamilies.RAW_PROTOCOL;
	}
}
