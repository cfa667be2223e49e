/*
 * Query request that passes the given terminator string straight through.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

public class DownloadStreamQuery extends SnRIQueryRequest {
	public DownloadStreamQuery(String terminate) {
		super(terminate);

	}
}
