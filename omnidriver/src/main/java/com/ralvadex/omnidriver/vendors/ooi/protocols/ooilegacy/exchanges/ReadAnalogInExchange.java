/*
 * Reads an analog input with three control transfers. It writes a five-byte command and pauses,
 * writes the single byte 0x68, then reads a two-byte reply. Each transfer has its own list with
 * one OOIControlHint, and they are queued in that order.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;
import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

import java.util.Vector;

public class ReadAnalogInExchange
    extends TransactionImpl
{
	public ReadAnalogInExchange()
	{
		super();

		Vector<ProtocolHint> hints;
		Transfer t;

		// create first transfer
		hints = new Vector<ProtocolHint>();
		// create and add the hints
		hints.add( new OOIControlHint() );
		// The five command bytes go out together in one write.
		byte[] buf = new byte[]
                     {
			(byte) 0x69,
			(byte) 0x10,
			(byte) 0x02,
			(byte) 0x01,
			(byte) 0x01
		        };
		t = new TransferImpl ( hints, buf,
			         TransferDirection.TO_DEVICE,
			         buf.length )
        {
		};

		// The 100 delay is set only on this first transfer; the second and third transfers keep
		// TransferImpl's own setting.
		t.setSleepDelay( 100 );

		addTransfer( t );

		// create second transfer
		hints = new Vector<ProtocolHint>();
		// create and add the hints
		hints.add( new OOIControlHint() );
		buf = new byte[]
                     {
			(byte) 0x68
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
		// The two reply bytes stay raw here; nothing in this class combines them.
		buf = new byte[2];
		t = new TransferImpl ( hints, buf,
			        TransferDirection.FROM_DEVICE,
			        buf.length )
{
		};

		addTransfer( t );

	}

}
