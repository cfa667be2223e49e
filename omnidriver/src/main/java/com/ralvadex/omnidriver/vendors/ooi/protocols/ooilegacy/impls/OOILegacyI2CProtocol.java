/*
 * Performs I2C reads and writes on port 0 over the legacy protocol, each as two bus transfers. A
 * read first sends a request naming the address and byte count, then a second exchange fetches a
 * reply whose byte 0 is a status, byte 2 the returned count and byte 3 onward the data. A write
 * sends the address and data, then reads back a status byte. Any status other than SUCCESS is
 * turned into text by getResult and thrown as a ProtocolException.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.data.ByteArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.I2CProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.ReadI2CExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.ReadI2CResponseExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.RequestI2CReadExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.WriteI2CExchange;

/**
 * This object implements the interface for performing I2C operations over the
 * legacy protocol.
 * 
 */
public class OOILegacyI2CProtocol extends ProtocolHelperImpl implements
		I2CProtocolInterface {

	/**
	 * Status code for a completed transfer; it matches case 8 in getResult.
	 */
	private static final int SUCCESS = 0x08;

	/**
	 * Constructor just calls super().
	 */
	public OOILegacyI2CProtocol() {
		super(new OOIProtocol());
	}

	@Override
	public byte[] readI2CBytes(Bus bus, int port, byte address, int numBytes)
			throws ProtocolException {

		if (numBytes <= 0) {
			throw new ProtocolException("Cannot read non-positive number"
					+ " of bytes.");
		}

		// At most 61 data bytes per read, so with the 3-byte header a full read needs a reply of
		// at least 64 bytes.
		if (numBytes > 61) {
			throw new ProtocolException("Cannot read more than 61 bytes at a"
					+ " time to I2C with this protocol.");
		}

		if (0 != port) {
			throw new ProtocolException("Invalid I2C bus: " + port);
		}

		// A Java byte spans -128 to 127, so only the negative test can trip; it rejects raw values
		// 0x80 to 0xFF and leaves 7-bit addresses.
		if ((address > 127) || (address < 0)) {
			throw new ProtocolException("I2C does not permit addresses"
					+ " outside of [0, 127], found " + address);
		}

		RequestI2CReadExchange requestReadExchange = new RequestI2CReadExchange();
		ReadI2CExchange readExchange = new ReadI2CExchange();
		TransferHelper helper = null;
		helper = bus.getHelper(requestReadExchange.getHints());
		if (null == helper) {
			throw new ProtocolBusMismatchException(
					"Failed to find a helper to "
							+ "bridge given protocol and bus.");
		}
		// The request must go out before the read exchange, because it tells the device which
		// address and how many bytes to fetch.
		requestReadExchange.setRequestData(address, numBytes);
		Data retval = requestReadExchange.transfer(helper);
		helper = bus.getHelper(readExchange.getHints());
		if (null == helper) {
			throw new ProtocolBusMismatchException(
					"Failed to find a helper to "
							+ "bridge given protocol and bus.");
		}
		// The read exchange is given the same count so it knows how many data bytes to expect
		// after the header.
		readExchange.setNumBytesToRead(numBytes);
		retval = readExchange.transfer(helper);
		if (null == retval) {
			throw new ProtocolException("Got null result for I2C Read");
		}
		byte[] bytes = ((ByteArray) retval).getByteArray();
		// Replies shorter than the 3-byte header are rejected before bytes[0] and bytes[2] are
		// indexed.
		if (3 > bytes.length) {
			throw new ProtocolException("Got a short I2C read");
		}
		// Both the status and the echoed count must match; a request for 4 bytes passes only if
		// bytes[0] is 8 and bytes[2] is 4, and the message describes only the status byte.
		if (SUCCESS != bytes[0] || bytes[2] != numBytes) {
			throw new ProtocolException("I2C bus failure: "
					+ getResult(bytes[0]));
		}
		byte[] result = new byte[numBytes];
		// Copies numBytes bytes from just after the header; a reply shorter than numBytes + 3
		// makes arraycopy throw IndexOutOfBoundsException.
		System.arraycopy(bytes, 3, result, 0, result.length);

		return (result);
	}

	@Override
	public void writeI2CBytes(Bus bus, int port, byte address, byte[] data)
			throws ProtocolException {
		if (0 != port) {
			throw new ProtocolException("Invalid I2C bus: " + port);
		}

		// The array length is the byte count sent; a null array fails here with
		// NullPointerException, and an empty one passes since only the upper bound is checked.
		if (data.length > 61) {
			throw new ProtocolException("Cannot write more than 61 bytes"
					+ " at a time to I2C with this protocol.");
		}

		WriteI2CExchange writeExchange = new WriteI2CExchange();
		ReadI2CResponseExchange readResponseExchange = new ReadI2CResponseExchange();
		TransferHelper helper = null;
		helper = bus.getHelper(writeExchange.getHints());
		if (null == helper) {
			throw new ProtocolBusMismatchException(
					"Failed to find a helper to "
							+ "bridge given protocol and bus.");
		}
		writeExchange.setData(data, address, data.length);
		Data retval = writeExchange.transfer(helper);
		helper = bus.getHelper(readResponseExchange.getHints());
		if (null == helper) {
			throw new ProtocolBusMismatchException(
					"Failed to find a helper to "
							+ "bridge given protocol and bus.");
		}
		// This second transfer fetches the status the device produced for the write; only byte 0
		// is examined.
		retval = readResponseExchange.transfer(helper);
		int result = ((ByteArray) retval).getByteArray()[0];
		if (SUCCESS != result) {
			throw new ProtocolException(getResult(result));
		}
	}

	/**
	 * Codes 0 to 3 and 5 to 9 have their own text; 4, any value above 9 and any negative byte fall
	 * to the default message.
	 */
	private String getResult(int result) {
		switch (result) {
		case 0:
			return "I2C bus idle";
		case 1:
			return "I2C bus Sending Data";
		case 2:
			return "I2C bus Receiving Data";
		case 3:
			return "I2C bus Receiving first byte of string";
		case 5:
			return "I2C bus in waiting for STOP condition";
		case 6:
			return "I2C experienced Bit Error";
		case 7:
			return "I2C experienced a Not Acknowledge (NAK) Condition";
		case 8:
			return "I2C experienced successful transfer";
		case 9:
			return "I2C bus timed out";
		default:
			return "Error in writing to the I2C bus";
		}
	}

	/**
	 * Always throws, so callers need another way to learn how many I2C buses there are.
	 */
	@Override
	public int getNumberOfI2CBuses(Bus bus) throws ProtocolException {
		// Not supported
		throw new ProtocolException("Legacy protocol does not support"
				+ " querying I2C bus count.");
	}

}
