/*
 * Describes a three-byte control write whose middle byte reflects a strobe flag. setEnable only
 * records the flag; transfer copies it into the buffer just before handing off to the base class.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

public class StrobeEnableExchange extends TransferImpl 
{
	public StrobeEnableExchange()
	{
		super();
		hints.add(new OOIControlHint());		
		buffer = new byte[3];
		length = 3;
		direction = TransferDirection.TO_DEVICE;
		checkBufferSize();
		buffer[0] = 3;
		buffer[1] = 0;
		buffer[2] = 0;
		strobeEnable = false;
	}
	
	public void setEnable( boolean enable )
	{
		// The buffer is not touched here, so repeated calls are cheap and only the last value
		// before transfer matters.
		strobeEnable = enable;
	}
	
	@Override
	public Data transfer(TransferHelper helper) throws ProtocolException
	{
		// Setting the byte at send time means the buffer always matches the flag when data
		// actually goes out, even if setEnable ran after earlier transfers.
		if( strobeEnable )
			buffer[1] = 1;
		else 
			buffer[1] = 0;
		return super.transfer(helper);
	}
	
	private boolean strobeEnable = false;
}
