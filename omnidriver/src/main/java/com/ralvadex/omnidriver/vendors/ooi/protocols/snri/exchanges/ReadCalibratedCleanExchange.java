/*
 * Spectrum request that sends "read clean" with the base class's 50 ms delay.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

public class ReadCalibratedCleanExchange extends ReadSpectrumExchangeBase {

	public ReadCalibratedCleanExchange() {

		super("read clean");

	}

}
