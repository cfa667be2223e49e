/*
 * Sends the "params" query, which has the same value as SnRICommandStrings.PARAMS.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

public class GetParametersExchange extends SnRIQueryRequest {
	
	public GetParametersExchange() {
		super("params");
	}
}
