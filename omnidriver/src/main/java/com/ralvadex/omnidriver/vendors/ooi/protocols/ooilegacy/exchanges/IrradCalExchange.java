package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;

public class IrradCalExchange extends TransactionImpl {

	/**
	 * At 4 bytes per pixel and 60 bytes per block, one block holds 15 pixels.
	 */
	public  IrradCalExchange(int numberOfPixels) {
		super();
		this.numberOfPixels = numberOfPixels;
	}

	/** controls how much data is transferred at a time */
	protected static final int BLOCK_TRANSFER_SIZE = 60;
	
	/** number of bytes per pixel */
	protected static final int BYTES_PER_PIXEL = 4; 
	
	/** number of pixels to be uploaded or downloaded */
	protected int numberOfPixels;
	
}
