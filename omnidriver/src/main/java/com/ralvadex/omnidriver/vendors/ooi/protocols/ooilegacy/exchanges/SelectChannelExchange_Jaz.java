/*
 * Describes a two-byte control write: a fixed leading byte followed by the channel, which is zero
 * until setChannel is called.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

public class SelectChannelExchange_Jaz extends SelectChannelExchange 
{
	public SelectChannelExchange_Jaz()
	{
		super();
		hints.add(new OOIControlHint());
		buffer = new byte[2];
		buffer[0] = (byte)0xc1;
		length = 2;
		direction = TransferDirection.TO_DEVICE;
		checkBufferSize();
	}
	
	@Override
	public void setChannel(int channel)
	{
		// No range check here; the cast keeps the low 8 bits, so 257 becomes 1.
		buffer[1] = (byte)channel;
	}
}
