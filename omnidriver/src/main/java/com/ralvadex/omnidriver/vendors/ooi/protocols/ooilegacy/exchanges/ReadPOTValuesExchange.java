/*
 * Builds a parameterless two-step control transaction: a two-byte command, a fixed byte followed
 * by a zero, goes to the device, and a four-byte reply is read back. Each transfer gets its own
 * hints vector carrying a control hint.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;
import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

import java.util.Vector;

public class ReadPOTValuesExchange extends TransactionImpl 
{
	public ReadPOTValuesExchange()
	{
		super();
		Vector<ProtocolHint> hints = new Vector<ProtocolHint>();
		hints.add(new OOIControlHint());
		byte[] buffer = new byte[2];
		buffer[0] = (byte)0x42;
		buffer[1] = 0x00;
		int length = 2;
		Transfer t1 = new TransferImpl(hints, buffer, TransferDirection.TO_DEVICE, length){};
		
		hints = new Vector<ProtocolHint>();
		hints.add(new OOIControlHint());
		buffer = new byte[4];
		length = 4;
		Transfer t2 = new TransferImpl(hints, buffer, TransferDirection.FROM_DEVICE, length){};
		
		// The write is added before the read so the reply follows the command in the transaction.
		addTransfer(t1);
		addTransfer(t2);
	}
}
