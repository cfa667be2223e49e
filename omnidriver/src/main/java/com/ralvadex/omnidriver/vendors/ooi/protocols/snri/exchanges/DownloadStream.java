package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;

/**
 * Initial data for request for the SHA1 version of download
 * This is the info we need to calculate how much data we'll be getting
 * in the stream after the file size and a newline.
 */
public class DownloadStream extends TransactionImpl {
	/**
	 * Holds only a read transfer sized from fSize and sends no request of its own.
	 */
	public DownloadStream(long fSize) {
		transfers.add(new DownloadSHA1Response(fSize));
	}
}
