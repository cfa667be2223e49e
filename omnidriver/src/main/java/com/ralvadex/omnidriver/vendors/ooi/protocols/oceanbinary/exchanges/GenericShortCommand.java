package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Command class that accepts a 2-byte integer input.
 */
public class GenericShortCommand extends OBPCommandImpl
{
	private short value;
	
	public GenericShortCommand( final int messageID, final short value )
	{
		super( messageID );
		this.value = value;
		hints.add(new OBPControlHint());
	}
	
	/**
	 * Sets the internal value.
	 * 
	 * @param helper a transfer helper
	 * @throws ProtocolException if the device failed to receive the integer
	 */
	public final void setShort(TransferHelper helper) throws ProtocolException
	{
		// Sent as two bytes, low byte first, so 0x0102 becomes 02 01.
		final byte[] data = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(this.value).array();
		this.payload = data;
		
		sendCommandToDevice(helper);
	}
}
