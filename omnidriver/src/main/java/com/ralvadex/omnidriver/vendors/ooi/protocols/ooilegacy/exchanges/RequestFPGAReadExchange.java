/*
 * Describes a two-byte control write: a fixed character command followed by a register offset that
 * defaults to zero until setFPGARegister changes it.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

public class RequestFPGAReadExchange extends TransferImpl 
{
	public RequestFPGAReadExchange()
	{
		super();
		hints.add(new OOIControlHint());
		buffer = new byte[2];
		length = 2;
		buffer[0] = (byte)'k';
		buffer[1] = 0;
		direction = TransferDirection.TO_DEVICE;
	}
	
	public void setFPGARegister(byte byteOffset)
	{
		// Only the offset byte changes; the command byte set in the constructor stays put.
		buffer[1] =	byteOffset;
	}
}
