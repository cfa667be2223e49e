package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRIControlHint;

/**
 * Handle the response to the params 2 query of the spectrometer.  It returns four
 * whitespace-separated calibration coefficients, index 0 through 3, for example:
 *    <em>1.560000  0.0006122000   -3.399999e-07   5.480000e-11 </em>
 * First is offset, second is linear term, etc.
 */
public class GetParameters2ResponseExchange extends TransferImpl {
	private final int NUMBER_OF_COEFFICIENTS = 4;

	protected double[] coefficients = new double[NUMBER_OF_COEFFICIENTS];
	
	public GetParameters2ResponseExchange() {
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
		// The last coefficient is divided by 10^8
		for(int i = 0; i < coefficients.length; i++) {
			try {
				coefficients[i] = Double.parseDouble(strings[i]);
				if(i == coefficients.length - 1) {
					// Only the fourth value is scaled. Example: a reading of 5.48 is stored as
					// 5.48e-8.
					coefficients[i] = coefficients[i] / 100000000d;
				}
			} catch(NumberFormatException nfe) {
				// A token that fails to parse becomes 1.0 for the linear term and 0.0 for any
				// other term. The remaining coefficients are still parsed.
				coefficients[i] = i == 1 ? 1.0d : 0.0d;
			}
		}
		return retval;
	}
	
	public double[] getCoefficients() {
		return coefficients;
	}
}
