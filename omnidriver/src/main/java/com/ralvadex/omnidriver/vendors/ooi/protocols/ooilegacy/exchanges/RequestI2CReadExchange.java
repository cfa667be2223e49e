/*
 * Describes a three-byte control write whose contents are all zero until setRequestData fills in a
 * fixed leading byte, the register and the byte count.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

public class RequestI2CReadExchange extends TransferImpl 
{
	public RequestI2CReadExchange()
	{
		super();
		hints.add(new OOIControlHint());
		length = 3;
		// length is set first and then used to size the buffer, so both always agree at 3.
		buffer = new byte[length];
		direction = TransferDirection.TO_DEVICE;
		checkBufferSize();
	}
	
	public void setRequestData(byte eepromRegister, int numBytes)
	{
		buffer[0] = (byte)0x60;
		buffer[1] = eepromRegister;
		// The cast keeps the low 8 bits, so a count of 300 goes out as 44.
		buffer[2] = (byte)numBytes;
	
		checkBufferSize();
	}
}
