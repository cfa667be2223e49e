/*
 * Protocol hint that passes the code 1000 and the label "Control Transfer" to the ProtocolHintImpl
 * constructor.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHintImpl;

public class OOIControlHint extends ProtocolHintImpl 
{

	public OOIControlHint()
	{
		super(1000, "Control Transfer");
	}
}
