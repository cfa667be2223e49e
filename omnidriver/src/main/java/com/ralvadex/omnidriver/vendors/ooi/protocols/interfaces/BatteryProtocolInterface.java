/*
 * Declares battery queries over a Bus: whether a battery is present, its charge level as an int,
 * whether it is charging, and its temperature as a double.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public interface BatteryProtocolInterface {

	boolean hasBattery(Bus bus) throws ProtocolException;

	int getChargeLevel(Bus bus) throws ProtocolException;

	boolean isCharging(Bus bus) throws ProtocolException;

	double getTemperature(Bus bus) throws ProtocolException;
}
