/*
 * Adds a "downloadsha1 " request carrying the given argument, then a response transfer that parses
 * a file size. getFileSize reads that size once the response transfer has run.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;

public class DownloadSpectrum extends TransactionImpl {
	protected DownloadSpectrumResponse download;
	
	public DownloadSpectrum(String command) {
		transfers.add(new DownloadSpectrumExchange("downloadsha1 " + command));
		// Receive spectrum
		download = new DownloadSpectrumResponse();
		transfers.add(download);
	}
	
	public long getFileSize() {
		// Call the transaction internals
		return download.getFileSize();
	}
}
