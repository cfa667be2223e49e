package com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.hints;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHintImpl;

/**
 * Marks a transfer as a control transfer with ID 3000, which buses use to pick a helper.
 */
public class MessagingControlHint extends ProtocolHintImpl {
	public MessagingControlHint() {
    super(3000,"Control Transfer");
	}
}
