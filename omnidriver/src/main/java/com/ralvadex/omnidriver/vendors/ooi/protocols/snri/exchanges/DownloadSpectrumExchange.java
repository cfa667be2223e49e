/*
 * Request half of DownloadSpectrum; passes its full command to SnRIQueryRequest.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

public class DownloadSpectrumExchange extends SnRIQueryRequest {
	public DownloadSpectrumExchange(String command) {
		super(command);

	}
}
