/*
 * Holds the ProtocolHint list for Exchange implementations. getHints returns that list object
 * itself, so changes made by callers affect this exchange.
 */
package com.ralvadex.omnidriver.common.baseclasses;

import com.ralvadex.omnidriver.common.interfaces.Exchange;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;

import java.util.ArrayList;
import java.util.List;

public abstract class ExchangeImpl implements Exchange
{
	public List<ProtocolHint> getHints()
	{
		return this.hints;
	}
	
	protected List<ProtocolHint> hints = new ArrayList<ProtocolHint>();
}
