/*
 * Describes a three-byte control write whose middle byte carries the LED mode; it starts at zero
 * and only setMode changes it, while the last byte stays zero.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

public class SetLS450LEDModeExchange extends TransferImpl 
{
	public SetLS450LEDModeExchange()
	{
		super();
		hints.add(new OOIControlHint());
		buffer = new byte[3];
		length = 3;
		checkBufferSize();
		direction = TransferDirection.TO_DEVICE;
		buffer[0] = 0x21;
		buffer[1] = 0x00;
		buffer[2] = 0x00;
	}
	
	//  0->continuous mode 1->pulsed mode
	public void setMode(boolean pulsed)
	{
		// Exactly one of two values is written, so the byte can only ever be 0 or 1.
		if( pulsed )
			buffer[1] = 1;
		else 
			buffer[1] = 0;
	}
}
