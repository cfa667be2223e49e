/*
 * Describes a one-byte control read from the device; buffer, length and direction are all fixed in
 * the constructor, so the object needs no further setup before use.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

public class ReadI2CResponseExchange extends TransferImpl 
{
	public ReadI2CResponseExchange()
	{
		super();
		hints.add(new OOIControlHint());
		buffer = new byte[1];
		length = 1;
		direction = TransferDirection.FROM_DEVICE;
		checkBufferSize();
	}
}
