package com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.impls;

import com.ralvadex.omnidriver.api.constants.families.ProtocolFamilies;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamily;
import com.ralvadex.omnidriver.common.baseclasses.ProtocolImpl;

/**
 * Identifies the messaging protocol by its ID and family. The lamp and oxygen protocol helpers
 * each pass a new instance to their base constructor.
 */
public class MessagingProtocol extends ProtocolImpl {
	public MessagingProtocol() {
		super(ProtocolImpl.ProtocolId.MESSAGING_PROTOCOL_ID);
	}

	public ProtocolFamily getProtocolFamily() {
		return ProtocolFamilies.MESSAGING_PROTOCOL;
	}	
}
