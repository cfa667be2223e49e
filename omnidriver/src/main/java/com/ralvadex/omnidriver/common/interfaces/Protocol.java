package com.ralvadex.omnidriver.common.interfaces;

import com.ralvadex.omnidriver.api.constants.families.ProtocolFamily;
import com.ralvadex.omnidriver.common.baseclasses.ProtocolImpl;

/**  a simplified (pared-down) protocol suitable for Driver-to-Feature use */
public
interface Protocol
{
	/** gets the ID of this command's protocol */
	public ProtocolImpl.ProtocolId getID ();

	/** returns true if this protocol uses a subpath of specific length AND MATCHING ID */
	public boolean equals (Protocol compare);

	/** returns the protocol family of this message */
	public ProtocolFamily getProtocolFamily ();
}
