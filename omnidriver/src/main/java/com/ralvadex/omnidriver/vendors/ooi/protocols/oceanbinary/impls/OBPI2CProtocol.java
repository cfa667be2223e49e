package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.I2CProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.I2CBusCountQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.I2CReadQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.I2CWriteQuery;

/**
 * I2C over the Ocean Binary Protocol. Each method throws ProtocolBusMismatchException when the bus
 * has no helper for the exchange.
 */
public class OBPI2CProtocol extends ProtocolHelperImpl
	implements I2CProtocolInterface
{
	public OBPI2CProtocol()
	{
		super(new OceanBinaryProtocol());
	}
	
	/**
	 * The device reports the number of I2C buses, and nothing is cached here.
	 */
	public int getNumberOfI2CBuses(Bus bus) throws ProtocolException
	{
		// Create exchange object
		I2CBusCountQuery query = new I2CBusCountQuery();
		// Get transfer helper, if any, for bridging the protocol & the bus
		TransferHelper helper = bus.getHelper(
													   query.getHints());
		// Make sure we've got a helper
		if (null == helper)
			throw new ProtocolBusMismatchException(
				"Failed to find a helper tobridge the given protocol and bus.");

		// Let the exchange pull and process the required data
		return query.getNumberOfI2CBuses(helper);
	}

	/**
	 * Port, address and numBytes are passed on without local checks. The device reply is returned
	 * as it arrives.
	 */
	public byte[] readI2CBytes(
			Bus bus,
			int port,
			byte address,
			int numBytes)
		throws ProtocolException
	{
		// Create exchange object
		I2CReadQuery query = new I2CReadQuery();
		// Get transfer helper, if any, for bridging the protocol & the bus
		TransferHelper helper = bus.getHelper(
													   query.getHints());
		// Make sure we've got a helper
		if (null == helper)
			throw new ProtocolBusMismatchException(
				"Failed to find a helper tobridge the given protocol and bus.");

		// Set read message on exchange object
		query.setupRead(port, address, numBytes);

		// Let the exchange pull and process the required data
		return query.queryDevice(helper);
	}

	/**
	 * The write succeeds only if the device confirms that every byte of data was written.
	 */
	public void writeI2CBytes(
			Bus bus,
			int port,
			byte address,
			byte[] data)
		throws ProtocolException
	{
		int writtenByteCount;
		
		// Create exchange object
		I2CWriteQuery query = new I2CWriteQuery();
		// Get transfer helper, if any, for bridging the protocol & the bus
		TransferHelper helper = bus.getHelper(
													   query.getHints());
		// Make sure we've got a helper
		if (null == helper)
			throw new ProtocolBusMismatchException(
				"Failed to find a helper tobridge the given protocol and bus.");

		// Set write message on exchange object
		query.setupMessage(port, address, data);
		// The reply must be exactly two bytes holding the count of bytes written. A longer or
		// shorter reply is treated as a failed write.
		byte[] result = query.queryDevice(helper);
		if ((null == result) || (result.length != 2))
			throw new ProtocolException("Failed to write I2C message.");
		// The count is little-endian: byte 0 is the low byte and byte 1 the high byte. For
		// example, {0x05, 0x01} gives 261.
		writtenByteCount = ((result[0] & 0xFF) | ((result[1] & 0xFF) << 8));
		// A partial write is an error even though some bytes may already have reached the device.
		// An empty data array is accepted when the count is 0.
		if (writtenByteCount != data.length)
		{
			throw new ProtocolException(
					"Failed to write entire I2C message ("
					+ writtenByteCount + " != " + data.length);
		}
	}
}
