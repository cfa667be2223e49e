/*
 * Reports the host interface version in two forms, a boxed number or a hexadecimal string. Both
 * public methods call readVersionFromDevice, which locates a TransferHelper for a
 * HostInterfaceVersionQuery and then combines the first two reply bytes into one word.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.HostInterfaceVersionProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.HostInterfaceVersionQuery;
import com.ralvadex.ooiutils.routines.ByteRoutines;

public class OBPHostInterfaceVersionProtocol extends ProtocolHelperImpl
		implements HostInterfaceVersionProtocolInterface
{
	public OBPHostInterfaceVersionProtocol()
	{
		super(new OceanBinaryProtocol());
	}
	
	public Number readVersionNumber(Bus bus) throws ProtocolException
	{
		Number retval;
		int value;

		value = this.readVersionFromDevice(bus);
		// Boxes the word so it can be returned through the Number return type.
		retval = new Integer(value);
		return retval;
	}

	public String readVersionString(Bus bus) throws ProtocolException
	{
		int value;

		value = this.readVersionFromDevice(bus);
		// The hex string has no prefix and no leading zeros, so a word of 0x0102 gives "102".
		return Integer.toHexString(value);
	}

	/**
	 * Shared by both public readers, so each call to either one does a separate device query.
	 */
	private int readVersionFromDevice(Bus bus) throws ProtocolException
	{
		TransferHelper helper = null;
		HostInterfaceVersionQuery exchange;
		int value;
		byte[] bytes;

		exchange = new HostInterfaceVersionQuery();
		helper = bus.getHelper(exchange.getHints());
		if (null == helper)
		{
			throw new ProtocolBusMismatchException(
					"Failed to find a helper to bridge given protocol and bus.");
		}
		
		bytes = exchange.queryDevice(helper);
		// Two bytes are required; a null reply or one shorter than two bytes raises
		// ProtocolException, and any bytes after the first two are ignored.
		if ((null == bytes) || (bytes.length < 2))
			throw new ProtocolException(
					"Got null or short result for firmware version read");
		// The second reply byte is passed as the first argument to makeWord and the first reply
		// byte as the second.
		value = ByteRoutines.makeWord(bytes[1], bytes[0]);
		return value;
	}
}
