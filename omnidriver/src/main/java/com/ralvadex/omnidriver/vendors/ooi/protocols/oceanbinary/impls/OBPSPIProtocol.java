/*
 * Exposes SPI bus counting, chip-select counting and full-duplex SPI transfers over Ocean Binary
 * exchanges. Each call creates its own query, finds a TransferHelper on the bus for the query's
 * hints, and fails with ProtocolBusMismatchException when none exists. A duplex transfer returns
 * the device's reply bytes, which must match the sent message in length.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.SPIProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.SPIBusCountQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.SPIChipSelectCountQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.SPIDuplexQuery;

public class OBPSPIProtocol extends ProtocolHelperImpl implements SPIProtocolInterface
{
	public OBPSPIProtocol()
	{
		super(new OceanBinaryProtocol());
	}

	@Override
	public int getNumberOfSPIBuses(Bus bus) throws ProtocolException
	{
		SPIBusCountQuery query = new SPIBusCountQuery();
		TransferHelper helper = bus.getHelper(query.getHints());
		if (null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper tobridge the given protocol and bus.");
		return query.getNumberOfSPIBuses(helper);
	}

	@Override
	public int getNumberOfSPIChipSelects(Bus bus, int spiIndex) throws ProtocolException
	{
		SPIChipSelectCountQuery query = new SPIChipSelectCountQuery();
		TransferHelper helper = bus.getHelper(query.getHints());
		if (null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper tobridge the given protocol and bus.");
		// The chip-select count is per SPI bus, so the bus index travels with the query.
		return query.getNumberOfSPIChipSelects(helper, spiIndex);
	}

	@Override
	public byte[] spiDuplex(Bus bus, int spiIndex, int slaveIndex, byte[] message) throws ProtocolException
	{
		SPIDuplexQuery query = new SPIDuplexQuery();
		TransferHelper helper = bus.getHelper(query.getHints());
		if (null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper tobridge the given protocol and bus.");
		
		// The bus index, slave index and payload must be loaded into the query before queryDevice
		// sends it.
		query.setupMessage(spiIndex, slaveIndex, message);
		byte [] result = query.queryDevice(helper);
		// A duplex transfer returns one byte per byte sent. A 4-byte message answered with null or
		// with 3 bytes is reported as a failed write, and the message shows 0 for a null reply.
		if (null == result || result.length != message.length)
		{
			throw new ProtocolException("Failed to write entire SPI message (" + ((null == result) ? 0 : result.length) + " != " + message.length );
		}
		return result;
	}

}
