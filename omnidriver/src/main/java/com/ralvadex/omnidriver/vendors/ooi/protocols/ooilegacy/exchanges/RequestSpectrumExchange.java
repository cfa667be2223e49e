/*
 * Describes a fixed one-byte host-to-device write tagged with the spectrum hint rather than the
 * control hint, fully set up in the constructor.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOISpectrumHint;

public class RequestSpectrumExchange extends TransferImpl 
{
	public RequestSpectrumExchange()
	{
		super();
		hints.add(new OOISpectrumHint());
		buffer = new byte[1];
		buffer[0] = (byte)0x09;
		length = 1;
		direction =TransferDirection.TO_DEVICE;
		checkBufferSize();
	}
}
