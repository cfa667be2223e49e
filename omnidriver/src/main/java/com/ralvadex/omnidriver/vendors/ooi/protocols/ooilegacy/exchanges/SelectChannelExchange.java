/*
 * Base for exchanges that select a channel through an implementation-specific encoding.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;

public abstract class SelectChannelExchange extends TransferImpl 
{
	public abstract void setChannel(int channel);
}
