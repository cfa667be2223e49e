/*
 * Reads the device's hardware revision by sending a HardwareRevisionQuery through a helper the bus
 * supplies, and returns the first reply byte as an unsigned integer.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.HardwareRevisionProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.HardwareRevisionQuery;

public class OBPHardwareRevisionProtocol extends ProtocolHelperImpl
		implements HardwareRevisionProtocolInterface
{
	public OBPHardwareRevisionProtocol()
	{
		super(new OceanBinaryProtocol());
	}
	/**
	 * Queries the device for its 8-bit hardware revision number.
	 * @return hardware revision.
	 */
	public int readHardwareRevision(Bus bus) throws ProtocolException
	{
		TransferHelper helper = null;
		HardwareRevisionQuery exchange;
		int value;
		byte[] bytes;

		exchange = new HardwareRevisionQuery();
		// The helper must come from the exchange's own hints; without one the protocol and bus
		// cannot be bridged.
		helper = bus.getHelper(exchange.getHints());
		if (null == helper)
		{
			throw new ProtocolBusMismatchException(
					"Failed to find a helper to bridge given protocol and bus.");
		}
		
		bytes = exchange.queryDevice(helper);
		// At least one byte is required, and a null or empty reply raises ProtocolException.
		if ((null == bytes) || (bytes.length < 1))
			throw new ProtocolException(
					"Got null or short result for firmware version read");
		// Masking with 0xFF turns the signed byte into 0 to 255, so a reply byte of -56 becomes
		// 200.
		value = bytes[0] & 0xFF;
		return value;
	}
}
