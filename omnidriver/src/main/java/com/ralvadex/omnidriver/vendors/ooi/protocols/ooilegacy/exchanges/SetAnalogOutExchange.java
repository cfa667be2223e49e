/*
 * Describes a seven-byte control write whose first five bytes are fixed and whose last two carry a
 * short DAC count. setDACCounts keeps the field and the buffer in step.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;
import com.ralvadex.ooiutils.routines.ByteRoutines;

public class SetAnalogOutExchange extends TransferImpl  
{
	public SetAnalogOutExchange()
	{
		super();
		
		hints.add(new OOIControlHint());
		buffer = new byte[7];
		length = 7;
		direction = TransferDirection.TO_DEVICE;
		checkBufferSize();
		buffer[0] = (byte)0x69;
		buffer[1] = (byte)0x10;
		buffer[2] = (byte)0x02;
		buffer[3] = (byte)0x03;
		buffer[4] = (byte)0x02;
		// counts is still zero here because its field initializer has already run, so bytes 5 and
		// 6 start from zero counts.
		buffer[5] = ByteRoutines.getHighByte(counts);
		buffer[6] = ByteRoutines.getLowByte(counts);
	}
	
	public void setDACCounts(short counts)
	{
		this.counts = counts;
		// The byte from getHighByte goes first and the one from getLowByte second.
		buffer[5] = ByteRoutines.getHighByte(this.counts);
		buffer[6] = ByteRoutines.getLowByte(this.counts);
	}
	
	protected short counts = 0;
}
