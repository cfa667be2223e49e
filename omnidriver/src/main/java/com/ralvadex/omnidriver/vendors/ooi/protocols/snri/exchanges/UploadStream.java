/*
 * Sends a byte array to the device as one transaction holding a single outgoing transfer.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;

public class UploadStream extends TransactionImpl {

	public UploadStream(byte[] array) {
		transfers.add(new UploadStreamResponse(array));
	}

}
