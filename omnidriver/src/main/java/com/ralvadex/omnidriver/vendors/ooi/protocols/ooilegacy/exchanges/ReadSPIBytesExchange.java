/*
 * Describes a device-to-host control read whose size is chosen later through setNumberOfBytes; the
 * constructor sets only direction and hints.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

public class ReadSPIBytesExchange extends TransferImpl
{
	public ReadSPIBytesExchange()
	{
		super();
		direction = TransferDirection.FROM_DEVICE;
		hints.add(new OOIControlHint());
	}
	
	public void setNumberOfBytes(int n)
	{
		// Each call replaces the buffer with a new zeroed array.
		buffer = new byte[n];
		length = n;
	}
}
