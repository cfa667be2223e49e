/*
 * Adds the "level" request, then a response transfer that reads 240 bytes, skips the first two
 * values and keeps the next 15.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;

public class GetPowerLevelsQuery extends TransactionImpl {
	
	protected GetPowerLevelsResponseExchange response;
	
	public GetPowerLevelsQuery() {
		transfers.add(new GetPowerLevelsExchange());
		
		response = new GetPowerLevelsResponseExchange();
		transfers.add(response);
	}
	

	/**
	 * An entry that cannot be parsed is stored as 0.0 in this array.
	 */
	public double[] getPowerLevels_mW() {
		return response.getPowerLevels_mW();
	}
}
