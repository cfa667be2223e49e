/*
 * Builds a two-step control transaction: a three-byte command carrying the collection index is
 * sent to the device, then a 17-byte reply is read back. Both transfers are built in the
 * constructor, so callers only supply the index.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;
import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

import java.util.Vector;

public class ReadLS450CoefficientFromRAMExchange extends TransactionImpl 
{
	public ReadLS450CoefficientFromRAMExchange(int collectionIndex)
	{
		super();
		Vector<ProtocolHint> hints = new Vector<ProtocolHint>();
		hints.add(new OOIControlHint());
		byte[] buffer = new byte[3];
		buffer[0] = 0x23;
		// The cast keeps only the low 8 bits, so an index of 256 is sent as 0 and 300 as 44.
		buffer[1] = (byte)collectionIndex;
		buffer[2] = 0x00;
		int length = 3;
		Transfer t1 = new TransferImpl(hints, buffer, TransferDirection.TO_DEVICE, length){};
		
		hints = new Vector<ProtocolHint>();
		hints.add(new OOIControlHint());
		buffer = new byte[17];
		length = 17;
		Transfer t2 = new TransferImpl(hints, buffer, TransferDirection.FROM_DEVICE, length){};
		
		// The command transfer is added before the reply transfer, so the transaction lists the
		// write ahead of the read.
		addTransfer(t1);
		addTransfer(t2);
	}
}
