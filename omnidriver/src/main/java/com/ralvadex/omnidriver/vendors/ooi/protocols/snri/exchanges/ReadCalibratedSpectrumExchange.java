/*
 * Spectrum request that sends "read cal" with the base class's 50 ms delay.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

public class ReadCalibratedSpectrumExchange extends ReadSpectrumExchangeBase {

	public ReadCalibratedSpectrumExchange() {

		super("read cal");

	}

}
