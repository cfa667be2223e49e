/*
 * Base for exchanges that switch a fan on or off in a device-specific way.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;

public abstract class SetFanEnableExchange extends TransferImpl
{
	public abstract void setFanEnable(boolean enable);
}
