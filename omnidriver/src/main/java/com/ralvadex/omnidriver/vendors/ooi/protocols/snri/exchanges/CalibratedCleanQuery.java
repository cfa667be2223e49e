/*
 * Adds a read-calibrated-clean request, then a spectrum response transfer sized by the given pixel
 * count.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;

public class CalibratedCleanQuery extends TransactionImpl {
	public CalibratedCleanQuery(int pixelCount) {
		
		transfers.add(new ReadCalibratedCleanExchange());	
		
		transfers.add(new ReadSpectrumResponseExchange(pixelCount));

	}	
}
