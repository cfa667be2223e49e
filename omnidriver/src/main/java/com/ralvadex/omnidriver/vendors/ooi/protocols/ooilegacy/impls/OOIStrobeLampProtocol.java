/*
 * Turns the single strobe lamp on or off by sending one strobe-enable exchange over the OOI
 * protocol, and rejects every lamp index but 0.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.StrobeLampProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.StrobeEnableExchange;

/**
 * Implements the strobe lamp protocol using the OOI protocol.
 */
public class OOIStrobeLampProtocol extends ProtocolHelperImpl implements StrobeLampProtocolInterface
{
    /**
     * Default constructor delegates to superclass.
     */
    public OOIStrobeLampProtocol()
    {
        // Binds this helper to the OOI protocol family.
        super(new OOIProtocol());
    }

    @Override
    public void setStrobeLampEnable(Bus bus, int strobeLampIndex, boolean enable) throws ProtocolException
    {
        // Any other index is rejected before the bus is asked for a helper.
        if ( 0 != strobeLampIndex )
        {
            throw new ProtocolException("Invalid lamp index: " + strobeLampIndex);
        }

        TransferHelper helper = null;
        StrobeEnableExchange strobeEnableExchange = new StrobeEnableExchange();
        helper = bus.getHelper(strobeEnableExchange.getHints());
        if ( null == helper )
        {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }

        // The flag is set after the helper lookup and before the transfer, which sends it to the
        // device.
        strobeEnableExchange.setEnable(enable);
        strobeEnableExchange.transfer(helper);
    }
}
