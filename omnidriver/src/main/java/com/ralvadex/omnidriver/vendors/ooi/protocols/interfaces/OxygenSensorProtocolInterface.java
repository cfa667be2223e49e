/*
 * Declares oxygen sensor readings over a Bus, each keyed by oxygenSensorIndex and returned as a
 * double in one unit: percent, dissolved ppm, pressure in torr, or micromoles per litre. The
 * sensor count declares no ProtocolException.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public interface OxygenSensorProtocolInterface
{
	public int getNumberOfOxygenSensors(Bus dSBus);
	
	public double readOxygenConcentrationPercent(Bus dSBus, int oxygenSensorIndex) throws ProtocolException;

	public double readOxygenConcentrationDissolvedPPM(Bus dSBus, int oxygenSensorIndex) throws ProtocolException;

	public double readOxygenPressureTorr(Bus dSBus, int oxygenSensorIndex) throws ProtocolException;

	public double readOxygenConcentration_umol_L(Bus dSBus, int oxygenSensorIndex) throws ProtocolException;
}
