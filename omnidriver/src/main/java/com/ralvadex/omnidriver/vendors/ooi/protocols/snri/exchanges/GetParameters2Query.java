/*
 * Adds the "params 2" request, then the response transfer that parses four calibration
 * coefficients. getCalibrationCoefficients returns that response's array, in which the last value
 * is divided by 10^8.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;

public class GetParameters2Query extends TransactionImpl {
	
	protected GetParameters2ResponseExchange response;
	
	public GetParameters2Query() {
		transfers.add(new GetParameters2Exchange());
		
		response = new GetParameters2ResponseExchange();
		transfers.add(response);
	}
	
	/**
	 * Return the calibration coefficients.
	 * @return array of coefficients, index 0 is coefficient 0.
	 */
	public double[] getCalibrationCoefficients() {
		return response.getCoefficients();
	}
}
