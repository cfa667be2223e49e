package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRIControlHint;

/**
 * Handle the response to the level query.
 * The response holds at least 18 whitespace-separated values; the first two
 * are skipped and the next 15 are kept as power levels.
 */
public class GetPowerLevelsResponseExchange extends TransferImpl {
	private final int NUMBER_OF_LEVELS = 18;

	/**
	 * Holds 15 entries, that is 18 - 3.
	 */
	protected double[] settings = new double[NUMBER_OF_LEVELS-3];
	
	public GetPowerLevelsResponseExchange() {
		length = 240;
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
		String strings[] = str.split("\\s+");	// string split by white space
		
		// check returned length is good
		if(strings.length < NUMBER_OF_LEVELS) {
			throw new ProtocolException("Unable to parse power levels: " + str);
		}
		// populate settings
		for(int i = 0; i < settings.length+2; i++) {
			try {
				if(i>1){	// skip first two values
					settings[i-2] = Double.parseDouble(strings[i]);
				}
			} catch(NumberFormatException nfe) {
				// Only reached for i of 2 or more, so the index is never negative. A token that
				// fails to parse is stored as 0.0.
				settings[i-2] = 0.0d;
			}
		}
		return retval;
	}
	
	public double[] getPowerLevels_mW() {
		return settings;	
	}
}
