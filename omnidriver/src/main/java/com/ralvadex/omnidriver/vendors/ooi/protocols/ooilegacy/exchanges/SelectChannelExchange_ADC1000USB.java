/*
 * Describes a three-byte control write whose middle byte holds a channel number from 0 to 7; the
 * last byte stays zero.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

public class SelectChannelExchange_ADC1000USB extends SelectChannelExchange 
{
	public SelectChannelExchange_ADC1000USB()
	{
		super();
		hints.add(new OOIControlHint());
		buffer = new byte[3];
		buffer[0] = 0x0b;
		buffer[1] = 0;
		buffer[2] = 0;
		length = 3;
		direction = TransferDirection.TO_DEVICE;
		checkBufferSize();
	}
	
	@Override
	public void setChannel(int channel)
	{
		// Out-of-range channels throw before touching the buffer, so a failed call leaves the
		// previous channel in place.
		if( channel >= 0 && channel <= 7 )
		{
			buffer[1] = (byte)channel;
		}
		else 
		{
			throw new IllegalArgumentException("Channel out of bounds: "+channel);
		}
	}
}
