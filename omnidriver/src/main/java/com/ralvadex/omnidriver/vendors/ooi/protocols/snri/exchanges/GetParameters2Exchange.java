/*
 * Sends the "params 2" query; GetParameters2ResponseExchange parses the reply inside
 * GetParameters2Query.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.constants.SnRICommandStrings;

public class GetParameters2Exchange extends SnRIQueryRequest {
	
	public GetParameters2Exchange() {
		super(SnRICommandStrings.PARAMS_2);

	}
}
