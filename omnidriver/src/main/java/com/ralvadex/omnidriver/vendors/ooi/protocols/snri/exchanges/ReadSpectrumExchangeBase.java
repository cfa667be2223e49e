/*
 * Base for spectrum read requests: sends the given text and sets a 50 ms sleep delay on the
 * request.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

public abstract class ReadSpectrumExchangeBase extends SnRIQueryRequest {

	//--------------------------------------------------------------------------
	//
	// Protected data

	protected int READ_SPECTRUM_DELAY_MILLISECONDS = 50;

	//--------------------------------------------------------------------------
	//
	// Public-access constructor

	public ReadSpectrumExchangeBase(String spectrumRequestMessage) {

		super(spectrumRequestMessage);

		// The field initializer has already run when this line executes, so 50 is what gets
		// passed.
		setSleepDelay(READ_SPECTRUM_DELAY_MILLISECONDS);

	}

}
