/*
 * Sends a copy of the given bytes to the device, so later changes to the caller's array do not
 * alter what is sent; a null array throws NullPointerException.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRIControlHint;

public class UploadStreamResponse extends TransferImpl {
	public UploadStreamResponse(byte[] array) {
		length = array.length;
		buffer = new byte[length];
		System.arraycopy(array, 0, buffer, 0, length);
		hints.add(new SnRIControlHint());
		direction = TransferDirection.TO_DEVICE;
	}
}
