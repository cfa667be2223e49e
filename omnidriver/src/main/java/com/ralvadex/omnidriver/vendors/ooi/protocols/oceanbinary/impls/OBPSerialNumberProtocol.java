/*
 * Reads and writes a device serial number with Ocean Binary query and command exchanges. The
 * maximum length is fixed at construction. It answers getMaximumSerialNumberLengthBytes and
 * rejects overlong writes before any bus traffic. Reads decode the reply bytes into a trimmed
 * String, and writes turn a failed send into an exception.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.SerialNumberProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.SerialNumberCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.SerialNumberQuery;

public class OBPSerialNumberProtocol extends ProtocolHelperImpl implements SerialNumberProtocolInterface {

	/**
	 * The upper bound supplied by the constructor; it is returned without querying the device.
	 */
	protected int maximumLengthBytes;
	
	public OBPSerialNumberProtocol(int maxLengthBytes)
	{
		super(new OceanBinaryProtocol());
		this.maximumLengthBytes = maxLengthBytes;
	}

	@Override
	public int getMaximumSerialNumberLengthBytes(Bus bus) throws ProtocolException {
		return this.maximumLengthBytes;
	}

	@Override
	public String readSerialNumber(Bus bus) throws ProtocolException {
		// Get exchange, run it
		SerialNumberQuery exchange = new SerialNumberQuery();
		TransferHelper helper = bus.getHelper(exchange.getHints());
		if (null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		byte tempResult[] = exchange.queryDevice(helper);
		// A null reply is an error here, unlike an empty string.
		if (null == tempResult)
			throw new ProtocolException("Got null result for serial number read");
		String serialNumber = new String(tempResult);
		// trim drops leading and trailing characters at or below space, including NUL padding, so
		// a reply of AB12 followed by two zero bytes becomes AB12.
		return serialNumber.trim();
	}

	@Override
	public void writeSerialNumber(Bus bus, String serialNumber) throws ProtocolException {
		// With a maximum of 16, a 17-character serial number fails here before the command is
		// built.
		if (serialNumber.length() > this.maximumLengthBytes)
		{
			throw new ProtocolException("Serial number is too long for this device: " 
										+ serialNumber.length() + " > " + this.maximumLengthBytes);
		}
		
		// Get exchange, send it to the device
		SerialNumberCommand exchange = new SerialNumberCommand();
		exchange.setSerialNumber(serialNumber);
		TransferHelper helper = bus.getHelper(exchange.getHints());
		if (null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		// A false send result becomes an exception, so callers see success only as a normal
		// return.
		if (false == exchange.sendCommandToDevice(helper))
		{
			throw new ProtocolException("Failed to send serial number.");
		}
	}

}
