/*
 * Queries for plug-ins with three control transfers. It writes 0x0D, then writes 0x0B as a
 * separate transfer, then reads a one-byte reply. Each transfer gets its own list holding one
 * OOIControlHint, and they are queued in that order.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;
import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

import java.util.Vector;

public class QueryPlugInExchange
    extends TransactionImpl
{
	public QueryPlugInExchange()
	{
		super();

		Vector<ProtocolHint> hints;
		Transfer t;

		// create first transfer
		hints = new Vector<ProtocolHint>();
		// create and add the hints
		hints.add( new OOIControlHint() );
		byte[] buf = new byte[]
                     {
			(byte) 0x0D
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
		// 0x0B is sent as its own transfer rather than as a second byte of the first write, so the
		// two bytes go out as distinct writes.
		buf = new byte[]
                     {
			(byte) 0x0B
		        };
		t = new TransferImpl ( hints, buf,
			         TransferDirection.TO_DEVICE,
			         buf.length )
        {
		};

		addTransfer( t );

		// create third transfer
		hints = new Vector<ProtocolHint>();
		// create and add the hints
		hints.add( new OOIControlHint() );
		// The single reply byte is left undecoded in this buffer.
		buf = new byte[1];
		t = new TransferImpl ( hints, buf,
			        TransferDirection.FROM_DEVICE,
			        buf.length )
{
		};

		addTransfer( t );

	}

}
