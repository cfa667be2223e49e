/*
 * Declares reading a voltage in volts from a numbered channel and configuring a channel's alt pin
 * with an int value, both over a Bus.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public interface AnalogInProtocolInterface {

	double getVoltageInVolts(Bus bus, int channel) throws ProtocolException;

	void configureAltPin(Bus bus, int channel, int value) throws ProtocolException;
}
