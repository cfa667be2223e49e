/*
 * Describes a three-byte control write led by a fixed character command, with a 16-bit on/off
 * value in the last two bytes starting at zero.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;
import com.ralvadex.ooiutils.routines.ByteRoutines;

public class SetQEFanEnableExchange extends SetFanEnableExchange 
{
	public SetQEFanEnableExchange()
	{
		super();
		hints.add(new OOIControlHint());
		buffer = new byte[3];
		length = 3;
		direction = TransferDirection.TO_DEVICE;
		checkBufferSize();
		buffer[0] = (byte)'p';
		buffer[1] = 0;
		buffer[2] = 0;
	}
	
	@Override
	public void setFanEnable(boolean enable)
	{
		byte b = 0;
		if( enable ) b = 1;
		// As in the NIR variant, getLowByte's result is written before getHighByte's.
		buffer[1] = ByteRoutines.getLowByte((short)b);
		buffer[2] = ByteRoutines.getHighByte((short)b);
	}
}
