/*
 * Reads one channel's temperature in degrees Celsius over a Bus as a double.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public interface TemperatureSensorProtocolInterface {
	public double readTemperatureCelsius(Bus bus, int channel) throws ProtocolException;
}
