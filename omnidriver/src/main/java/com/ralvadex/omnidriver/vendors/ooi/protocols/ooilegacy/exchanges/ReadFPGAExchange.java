package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

/**
 * A read-only transfer of 3 bytes. It sends no command bytes itself, and its buffer starts zeroed.
 */
public class ReadFPGAExchange
	extends TransferImpl
{
	public ReadFPGAExchange()
	{
		super();

		// create and add the hints
		hints.add( new OOIControlHint() );

		// Populate the transfer parameters with this Exchange's values
		buffer = new byte[3];
		length = 3;
		direction = TransferDirection.FROM_DEVICE;
	}
}
