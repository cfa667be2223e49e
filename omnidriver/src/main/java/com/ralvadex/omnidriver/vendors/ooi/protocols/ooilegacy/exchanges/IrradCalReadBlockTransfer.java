package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

/**
 * Reads a block of the given byte length from the device.
 * 
 */
public class IrradCalReadBlockTransfer extends TransferImpl {

	/**
	 * 
	 * @param numberBytes Number of bytes to transfer.
	 */
	public IrradCalReadBlockTransfer(int numberBytes) {
		// The buffer and length are both numberBytes, so the read is sized to the whole buffer. A
		// negative count throws NegativeArraySizeException.
		super();
		hints.add(new OOIControlHint());
		this.buffer = new byte[numberBytes];
		this.length = numberBytes;
		this.direction = TransferDirection.FROM_DEVICE;
		checkBufferSize();
	}
}
