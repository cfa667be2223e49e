/*
 * Reads readLength bytes from the device into a buffer of that size; GenericExchange.Query uses it
 * as its response half. A null hint adds no hint.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;

/**
 * Read the specified length of stuff
 * Returns raw bytes, 
 */
public class GenericResponseExchange extends TransferImpl {
	
	public GenericResponseExchange(int readLength, ProtocolHint hint) {
		direction = TransferDirection.FROM_DEVICE;
		if (null != hint) {
			hints.add(hint);
		}
		buffer = new byte[readLength];
		length = readLength;
		checkBufferSize();
	}

	/**
	 * Return the buffer
	 * @return
	 */
	public byte[] getBuffer() {
		// Returns the array itself, so any change the caller makes alters this exchange's buffer.
		return buffer;
	}
}
