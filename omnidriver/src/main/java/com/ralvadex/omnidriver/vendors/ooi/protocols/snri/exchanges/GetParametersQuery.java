/*
 * Adds the "params" request, then a response transfer that splits the reply on whitespace into
 * three coefficients. An entry that cannot be parsed becomes 1.0 at index 1 and 0.0 elsewhere.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;

public class GetParametersQuery extends TransactionImpl {
	
	protected GetParametersResponseExchange response;
	
	public GetParametersQuery() {
		super();
		transfers.add(new GetParametersExchange());
		
		response = new GetParametersResponseExchange();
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
