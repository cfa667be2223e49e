/*
 * Builds a two-step control transaction that sends a fixed leading byte followed by the requested
 * count, then reads a 17-byte reply. Both transfers are prepared in the constructor and added in
 * write-then-read order.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;
import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

import java.util.Vector;

public class ReadMainboardSlotExchange extends TransactionImpl 
{
	/**
	 * readBytes is encoded only in the outgoing command.
	 */
	public ReadMainboardSlotExchange(int readBytes)
	{
		super();
		Vector<ProtocolHint> hints = new Vector<ProtocolHint>();
		hints.add(new OOIControlHint());
		byte[] buffer = new byte[2];
		buffer[0] = (byte)0xc6;
		// Only the low 8 bits of readBytes survive the cast, so values above 255 wrap, for example
		// 260 becomes 4.
		buffer[1] = (byte)readBytes;
		int length = 2;
		Transfer t1 = new TransferImpl(hints, buffer, TransferDirection.TO_DEVICE, length){};
		
		hints = new Vector<ProtocolHint>();
		hints.add(new OOIControlHint());
		buffer = new byte[17];
		length = 17;
		Transfer t2 = new TransferImpl(hints, buffer, TransferDirection.FROM_DEVICE, length){};
		
		addTransfer(t1);
		addTransfer(t2);
	}
}
