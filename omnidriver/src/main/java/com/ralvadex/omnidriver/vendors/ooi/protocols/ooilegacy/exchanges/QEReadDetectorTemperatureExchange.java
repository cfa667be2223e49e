/*
 * Reads the detector temperature as two transfers: it sends the single command byte 'r', then
 * reads a 2-byte reply. Because it extends the empty ReadDetectorTemperatureExchange, it can be
 * passed wherever that type is expected.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

import java.util.ArrayList;
import java.util.List;

public class QEReadDetectorTemperatureExchange 
    extends ReadDetectorTemperatureExchange 
{

    public QEReadDetectorTemperatureExchange() 
    {
        // The list is rebuilt for the second transfer so the two transfers never share one hint
        // collection.
        List<ProtocolHint> hints;
        Transfer t;

        // create first transfer
        hints = new ArrayList<ProtocolHint>();
        // create and add the hints
        hints.add(new OOIControlHint());
        byte[] buf = new byte[] 
            {
            (byte) 'r'
        };
        t = new TransferImpl(hints, buf,
                                TransferDirection.TO_DEVICE,
                                buf.length)
        {
		};

        addTransfer(t);

        // create second transfer
        hints = new ArrayList<ProtocolHint>();
        // create and add the hints
        hints.add(new OOIControlHint());
        // The 2-byte reply is left raw in this buffer; nothing in this class decodes it.
        buf = new byte[2];
        t = new TransferImpl(hints, buf,
                                TransferDirection.FROM_DEVICE,
                                buf.length)
    {
    };

        addTransfer(t);

    }
}
