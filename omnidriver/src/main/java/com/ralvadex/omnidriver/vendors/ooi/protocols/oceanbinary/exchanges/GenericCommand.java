package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Command class that accepts a 4-byte integer input.
 */
public class GenericCommand extends OBPCommandImpl
{
	/**
	 * Fixed at construction, so setValue always sends this same value.
	 */
	private final int value;
	
	public GenericCommand(int messageID, int value)
	{
		super(messageID);
		this.value = value;
		hints.add(new OBPControlHint());
	}
	
	/**
	 * Sets the internal value.
	 * 
	 * @param helper a transfer helper
	 * @throws ProtocolException if the device failed to receive the integer
	 */
	public final void setValue(TransferHelper helper) throws ProtocolException
	{
		// Sent as four bytes, low byte first, so 0x01020304 becomes 04 03 02 01.
		final byte[] data = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(this.value).array();
		this.payload = data;
		
		sendCommandToDevice(helper);
	}
}
