/*
 * Adds a read-calibrated-spectrum request first, then a spectrum response transfer sized by the
 * given pixel count.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;

public class CalibratedSpectrumQuery extends TransactionImpl {
	public CalibratedSpectrumQuery(int pixelCount) {
		
		transfers.add(new ReadCalibratedSpectrumExchange());	
		
		transfers.add(new ReadSpectrumResponseExchange(pixelCount));

	}	
}
