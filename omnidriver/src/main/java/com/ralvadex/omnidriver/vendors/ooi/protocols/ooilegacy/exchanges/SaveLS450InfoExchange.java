/*
 * Describes a fixed one-byte control write that also passes a sleep delay of 35000 to the base
 * class, fully set up in the constructor.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

public class SaveLS450InfoExchange extends TransferImpl 
{
	public SaveLS450InfoExchange()
	{
		super();
		hints.add(new OOIControlHint());
		buffer = new byte[1];
		length = 1;
		direction = TransferDirection.TO_DEVICE;
		checkBufferSize();
		buffer[0] = (byte)0x27;
		// The delay is set here, so every instance carries it without callers asking.
		this.setSleepDelay(35000L);
	}
}
