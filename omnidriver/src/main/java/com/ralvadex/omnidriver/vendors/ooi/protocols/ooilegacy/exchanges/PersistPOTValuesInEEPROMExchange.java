/*
 * Sends one 3-byte control write ('A', 0x01, 0x80) and then waits for the configured sleep delay
 * of 350.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

public class PersistPOTValuesInEEPROMExchange
    extends TransferImpl
{

	public PersistPOTValuesInEEPROMExchange()
	{
		super();

		// create and add the hints
		hints.add(new OOIControlHint());

		// Populate the transfer parameters with this Exchange's values
		buffer = new byte[3];
		// Length must match the buffer size set just above, before checkBufferSize is called.
		length = 3;
		direction = TransferDirection.TO_DEVICE;

		checkBufferSize();

		// These bytes are written after checkBufferSize, into the array that was just allocated.
		buffer[0] = (byte) 'A';
		buffer[1] = (byte) 0x01;
		buffer[2] = (byte) 0x80;

		setSleepDelay(350);
	}

}
