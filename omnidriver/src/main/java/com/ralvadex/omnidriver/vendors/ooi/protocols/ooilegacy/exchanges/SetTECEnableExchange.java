/*
 * Base for exchanges that switch thermoelectric cooling on or off per device.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;

public abstract class SetTECEnableExchange extends TransferImpl  
{
	public abstract void setTECEnable(boolean enable);
}
