/*
 * Describes a device-to-host control transfer whose buffer and length stay unset until
 * setNumBytesToRead sizes them.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

public class ReadI2CExchange extends TransferImpl 
{
	public ReadI2CExchange()
	{
		super();
		hints.add(new OOIControlHint());
		direction = TransferDirection.FROM_DEVICE;
	}
	
	public void setNumBytesToRead(int n)
	{
		n += 3;  // three extra bytes on top of the requested data
		// Asking for 8 bytes yields a 12-byte buffer with length 12.
		buffer = new byte[n];
		length = n;
		checkBufferSize();
	}
}
