/*
 * Controls a thermoelectric unit for one channel over a Bus: read its temperature, enable it,
 * write a set point in Celsius, and test for and switch a fan.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public interface ThermoElectricProtocolInterface extends ProtocolHelper {
	public double readThermoElectricTemperatureCelsius(Bus bus, int channel) throws ProtocolException;
	public void writeThermoElectricEnable(Bus bus, int channel, boolean enable) throws ProtocolException;
	public void writeThermoElectricSetPointCelsius(Bus bus, int channel, double setPointCelsius) throws ProtocolException;
	/**
	 * Pairs with writeFanEnable below, so a caller can test for fan control before switching it.
	 */
	public boolean hasFanEnable(Bus bus, int channel) throws ProtocolException;
	public void writeFanEnable(Bus bus, int channel, boolean enable) throws ProtocolException;

	/**
	 * Holds the reads of the enable flag and the set point, and does not extend the outer
	 * interface.
	 */
	public interface StatusQueriesAvailable {
		public boolean readThermoElectricEnable(Bus bus, int channel) throws ProtocolException;
		public double readThermoElectricSetPointCelsius(Bus bus, int channel) throws ProtocolException;
	}
}
