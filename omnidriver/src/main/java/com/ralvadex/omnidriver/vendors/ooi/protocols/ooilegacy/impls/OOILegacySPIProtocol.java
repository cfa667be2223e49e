/*
 * Carries SPI traffic over the legacy OOI protocol as two separate exchanges: a write of the
 * caller's bytes followed by a read of the reply. Only SPI bus 0 with chip select 0 is accepted,
 * and the bus and chip-select counts cannot be queried, so those two methods always throw
 * ProtocolException.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.data.ByteArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.SPIProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.ReadSPIBytesExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.WriteSPIBytesExchange;

/**
 * Legacy SPI protocol implementation using OOI protocol
 * requests.
 */
public class OOILegacySPIProtocol extends ProtocolHelperImpl implements SPIProtocolInterface
{
    /**
     * Default constructor ensures the base protocol is that specified by the OOIProtocol class.
     */
    public OOILegacySPIProtocol()
    {
        // Binds this helper to the OOI protocol family.
        super(new OOIProtocol());
    }

    @Override
    public int getNumberOfSPIBuses(Bus bus) throws ProtocolException
    {
        throw new ProtocolException("Legacy protocol does not support querying SPI bus count.");
    }

    @Override
    public int getNumberOfSPIChipSelects(Bus bus, int whichBus) throws ProtocolException
    {
        throw new ProtocolException("Legacy protocol does not support querying SPI chip select count.");
    }

    @Override
    public byte[] spiDuplex(Bus bus, int whichBus, int chipSelect, byte[] data) throws ProtocolException
    {
        // Only support one bus and chip select
        if ( whichBus != 0 )
        {
            throw new ProtocolException("This protocol cannot handle more than one SPI bus.");
        }
        if ( chipSelect != 0 )
        {
            throw new ProtocolException("This protocol cannot handle more than one chip select");
        }

        // Both exchanges are built up front, and each is matched to its own transfer helper,
        // because the bus picks a helper from each exchange's hints.
        WriteSPIBytesExchange writeExchange = new WriteSPIBytesExchange();
        ReadSPIBytesExchange readExchange = new ReadSPIBytesExchange();

        TransferHelper helper = bus.getHelper(writeExchange.getHints());
        if ( null == helper )
        {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }

        // Write the full payload to the SPI bus
        int lenOneOhOneByteBuffer = data.length;
        // Sends the whole payload, with the length set to data.length.
        writeExchange.setSPIBytes(data, lenOneOhOneByteBuffer);
        writeExchange.transfer(helper);

        // Read the results from the SPI bus
        helper = bus.getHelper(readExchange.getHints());
        // This second lookup happens after the write has already been sent, so a missing read
        // helper leaves the write done with no reply collected.
        if ( null == helper )
        {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        // The reply carries one extra leading byte
        readExchange.setNumberOfBytes(lenOneOhOneByteBuffer + 1);

        // The reply must hold at least one byte more than the payload, or the copy below throws
        // IndexOutOfBoundsException.
        Data result = readExchange.transfer(helper);
        if ( result == null )
        {
            throw new ProtocolException("Got null result for SPI Read");
        }

        // STRIP OUT FIRST BYTE FROM SPI REPLY!
        byte[] retval = new byte[lenOneOhOneByteBuffer];
        // Drops reply byte 0 and returns the next data.length bytes: for a 4-byte write, 5 bytes
        // are requested and bytes 1 to 4 are returned.
        System.arraycopy(((ByteArray)result).getByteArray(), 1, retval, 0, retval.length);
        return retval;
    }
}
