/*
 * Sends the "level" query; GetPowerLevelsResponseExchange parses the reply inside
 * GetPowerLevelsQuery.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.constants.SnRICommandStrings;

public class GetPowerLevelsExchange extends SnRIQueryRequest {
	public GetPowerLevelsExchange() {
		super(SnRICommandStrings.LEVEL);

	}
}
