/*
 * Describes a three-byte control write with a fixed leading byte and a 16-bit on/off value in the
 * last two bytes, which start at zero.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;
import com.ralvadex.ooiutils.routines.ByteRoutines;

public class SetNIRFanEnableExchange extends SetFanEnableExchange  
{
	public SetNIRFanEnableExchange()
	{
		super();
		hints.add(new OOIControlHint());
		buffer = new byte[3];
		length = 3;
		direction = TransferDirection.TO_DEVICE;
		checkBufferSize();
		buffer[0] = (byte)0x0d;
		buffer[1] = 0;
		buffer[2] = 0;
	}
	
	@Override
	public void setFanEnable(boolean enable)
	{
		byte b = 0;
		if( enable ) b = 1;
		// The byte from getLowByte goes in position 1 and the one from getHighByte in position 2,
		// the reverse of SetAnalogOutExchange's order.
		buffer[1] = ByteRoutines.getLowByte((short)b);
		buffer[2] = ByteRoutines.getHighByte((short)b);
	}
}
