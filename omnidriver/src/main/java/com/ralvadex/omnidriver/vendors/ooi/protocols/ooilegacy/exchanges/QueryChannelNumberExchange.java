/*
 * Queries the channel number with two control transfers: it writes the single byte 0xC0, then
 * reads a one-byte reply. The transfers are queued in that order.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;
import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

import java.util.Vector;

public class QueryChannelNumberExchange
    extends TransactionImpl
{
    public QueryChannelNumberExchange()
	{
		super();

		// A fresh Vector is created for each transfer, so the two transfers never share a hint
		// list.
		Vector<ProtocolHint> hints;
		Transfer t;

		// create first transfer
		hints = new Vector<ProtocolHint>();
		// create and add the hints
		hints.add( new OOIControlHint() );
		byte[] buf = new byte[]
                     {
			(byte) 0xC0
		        };
		t = new TransferImpl ( hints, buf,
			         TransferDirection.TO_DEVICE,
			         buf.length )
        {
		};

		addTransfer( t );

		// create second transfer
		hints = new Vector<ProtocolHint>();
		// create and add the hints
		hints.add( new OOIControlHint() );
		// The one-byte reply stays raw in this buffer; this class does not interpret it.
		buf = new byte[1];
		t = new TransferImpl ( hints, buf,
			        TransferDirection.FROM_DEVICE,
			        buf.length )
{
		};

		addTransfer( t );

	}

}
