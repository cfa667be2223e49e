package com.ralvadex.omnidriver.vendors.ooi.features.oxygen;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * Oxygen sensors on a device, numbered from zero. A valid sensor index runs from 0 to
 * getNumberOfOxygenSensors() - 1. Each read returns one value in the unit named by the method and
 * sends a command over the given protocol and bus.
 */
public interface OxygenSensorFeature extends Feature, FeatureInterfaceProvider
{
	/**
	 * Returns the number of oxygen sensors available.
	 * 
	 * @return the number of oxygen sensors available.
	 */
	public int getNumberOfOxygenSensors();

	/**
	 * Returns the O2 concentration (percent), measured from a specific sensor. 
	 * 
	 * @param protocol the Protocol object used to send the command
	 * @param bus the Bus object used to send the command
	 * @param sensor the oxygen sensor number (Beginning with zero)
	 * @return the O2 concentration (percent)
	 */
	public double readOxygenConcentrationPercent(Protocol protocol, Bus bus, int sensor) throws FeatureException;

	/**
	 * Returns the dissolved O2 concentration (PPM), measured from a specific sensor.
	 * The sensor if specified senses absolute pressure and temperature and
	 * calculates dissolved O2.
	 * 
	 * @param protocol the Protocol object used to send the command
	 * @param bus the Bus object used to send the command
	 * @param sensor the oxygen sensor number (Beginning with zero)
	 * @return the dissolved O2 concentration (PPM)
	 */
	public double readOxygenConcentrationDissolvedPPM(Protocol protocol, Bus bus, int sensor) throws FeatureException;

	/**
	 * Returns the O2 pressure (Torr), measured from a specific sensor. 
	 * 
	 * @param protocol the Protocol object used to send the command
	 * @param bus the Bus object used to send the command
	 * @param sensor the oxygen sensor number (Beginning with zero)
	 * @return the O2 pressure (Torr)
	 */
	public double readOxygenPressureTorr(Protocol protocol, Bus bus, int sensor) throws FeatureException;

	/**
	 * Returns the O2 concentration in micromoles (umol) per Liter, measured from a specific sensor. 
	 * 
	 * @param protocol the Protocol object used to send the command
	 * @param bus the Bus object used to send the command
	 * @param sensor the oxygen sensor number (Beginning with zero)
	 * @return the O2 concentration in micromoles (umol) per liter
	 */
	public double readOxygenConcentration_umol_L(Protocol protocol, Bus bus, int sensor) throws FeatureException;
}
