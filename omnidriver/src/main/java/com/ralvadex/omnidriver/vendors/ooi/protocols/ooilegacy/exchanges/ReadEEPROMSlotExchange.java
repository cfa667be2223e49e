/*
 * Reads one EEPROM slot with two control transfers. It writes 0x05 followed by the slot number,
 * then reads a 17-byte reply. Each transfer has its own hint list with one OOIControlHint.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;
import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

import java.util.Vector;

public class ReadEEPROMSlotExchange
    extends TransactionImpl
{

    public ReadEEPROMSlotExchange( int slot )
    {
        super();

        Vector<ProtocolHint> hints;

        // create first transfer
        hints = new Vector<ProtocolHint>();
        // create and add the hints
        hints.add( new OOIControlHint() );
        // The cast keeps only the low 8 bits of slot: 300 is sent as 44, and -1 is sent as 0xFF.
        byte[] buf = new byte[]
            {
            (byte) 0x05,
            (byte) slot
        };
        Transfer t = new TransferImpl( hints,
            buf,
            TransferDirection.TO_DEVICE,
            buf.length )
		{
        };

        addTransfer( t );

        // create second transfer
        hints = new Vector<ProtocolHint>();
        // create and add the hints
        hints.add( new OOIControlHint() );
        // The 17-byte reply is left raw in this buffer for the caller to interpret.
        buf = new byte[ 17 ];
        t = new TransferImpl( hints,
            buf,
            TransferDirection.FROM_DEVICE,
            buf.length )
		{
        };

        addTransfer( t );

    }

}
