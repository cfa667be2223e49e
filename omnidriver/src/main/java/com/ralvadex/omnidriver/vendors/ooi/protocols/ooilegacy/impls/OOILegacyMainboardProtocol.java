package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.data.ByteArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.MainboardProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.ReadMainboardSlotExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.WriteMainboardSlotExchange;

/**
 * Uses the legacy OOI protocol to read/write bytes in mainboard slots.
 */
public class OOILegacyMainboardProtocol extends ProtocolHelperImpl implements MainboardProtocolInterface
{
    /**
     * Returned by getMaximumMainboardSlotLengthBytes; not final, so a subclass can assign a
     * different limit.
     */
    protected int MAXIMUM_MAINBOARD_SLOT_LENGTH = 15;

    /**
     * Default constructor ensures the base protocol is OOIProtocol
     */
    public OOILegacyMainboardProtocol()
    {
        super(new OOIProtocol());
    }

    /**
     * @return the number of bytes that the mainboard can store in a single data slot
     */
    @Override
    public int getMaximumMainboardSlotLengthBytes()
    {
        return MAXIMUM_MAINBOARD_SLOT_LENGTH;
    }

    /**
     * Read bytes from mainboard memory at given slot index.
     * @param bus the bus to communicate over
     * @param slot to read slot data from
     * @return the bytes stored in the slot
     * @throws ProtocolException if the protocol is unable to complete the transfer with the mainboard
     */
    @Override
    public byte[] readMainboardSlot(Bus bus, int slot) throws ProtocolException
    {
        // The slot index is not range checked here and goes to the exchange as given.
        ReadMainboardSlotExchange exchange = new ReadMainboardSlotExchange(slot);
        TransferHelper helper = bus.getHelper(exchange.getHints());
        if ( null == helper )
        {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }

        Data result = exchange.transfer(helper);
        if ( null == result )
        {
            throw new ProtocolException("Got null result when expecting mainboard data.");
        }

        // Assumes the exchange returns a ByteArray.
        ByteArray byteArray = (ByteArray) result;
        // The reply carries two leading bytes before the slot data, so at least one data byte is
        // required; a 17-byte reply yields 15 bytes of slot data.
        if ( byteArray.getByteArray().length < 3 )
        {
            throw new ProtocolException("Got short mainboard data read result.");
        }

        // skip the first two bytes of the reply
        byte[] retval = new byte[byteArray.getByteArray().length - 2];
        System.arraycopy(byteArray.getByteArray(), 2, retval, 0, retval.length);
        return retval;
    }

    /**
     * Write bytes to mainboard memory at given slot index.
     * @param bus the bus to communicate over
     * @param slot to write slot data to
     * @param data to write to slot
     * @throws ProtocolException if the protocol is unable to complete the transfer with the mainboard
     */
    @Override
    public void writeMainboardSlot(Bus bus, int slot, byte[] data) throws ProtocolException
    {
        WriteMainboardSlotExchange exchange = new WriteMainboardSlotExchange(slot, data);
        TransferHelper helper = bus.getHelper(exchange.getHints());
        if ( null == helper )
        {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }

        // The write reply is discarded; failure shows only as an exception from transfer.
        exchange.transfer(helper);
    }
}
