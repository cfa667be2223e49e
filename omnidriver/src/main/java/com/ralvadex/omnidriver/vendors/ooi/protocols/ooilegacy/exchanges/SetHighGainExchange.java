/*
 * Base for exchanges that turn high gain on or off in a device-specific way.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;

public abstract class SetHighGainExchange extends TransferImpl   
{
	public abstract void setHighGainEnable(boolean enable);
}
