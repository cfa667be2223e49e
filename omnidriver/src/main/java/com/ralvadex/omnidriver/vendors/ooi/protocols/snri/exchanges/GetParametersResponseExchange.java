package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRIControlHint;

/**
 * Handle the response to the params query of the spectrometer.
 * Response format: three whitespace-separated values, for example
 *    <em>1596 0.0006122000 -3.399999e-07</em>
 * These give offset, linear, and square terms for the calibration curve.
 */
public class GetParametersResponseExchange extends TransferImpl {
	private final int NUMBER_OF_COEFFICIENTS = 3;
	protected double[] coefficients = new double[NUMBER_OF_COEFFICIENTS];

	public GetParametersResponseExchange() {
		super();
		// Up to 80 bytes are read. The three values must fit in that space.
		length = 80;
		buffer = new byte[length];

		hints.add(new SnRIControlHint());
		direction = TransferDirection.FROM_DEVICE;
	}

	@Override
	public Data transfer(TransferHelper helper)	throws ProtocolException {
		// Call super
		Data retval = super.transfer(helper);
		// Parse response
		String str = new String(buffer);
		// Input that starts with whitespace gives an empty first token. That token then takes the
		// fallback value.
		String strings[] = str.split("\\s+");	// string split by white space
		// Check if we have all and get data
		if(strings.length < NUMBER_OF_COEFFICIENTS) {
			throw new ProtocolException("Unable to parse parameters: " + str);
		}
		for(int i = 0; i < coefficients.length; i++) {
			try {
				coefficients[i] = Double.parseDouble(strings[i]);
			} catch(NumberFormatException nfe) {
				// A token that fails to parse becomes 1.0 for the linear term and 0.0 for any
				// other term. Unlike params 2, no value is scaled.
				coefficients[i] =  i==1 ? 1.0d : 0.0d;
			}
		}
		return retval;
	}

	public double[] getCoefficients() {
		return coefficients;
	}
}
