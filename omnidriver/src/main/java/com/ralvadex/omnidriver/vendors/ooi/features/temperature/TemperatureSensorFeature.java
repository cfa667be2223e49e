package com.ralvadex.omnidriver.vendors.ooi.features.temperature;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * Interface by which temperature sensor can be accessed.
 */
public interface TemperatureSensorFeature extends Feature, FeatureInterfaceProvider {

	/**
	 * @return Number of temperature sensors to abstract via this interface
	 */
	public int getNumberOfTemperatureSensors();

	/**
	 * @param protocol that can talk to some hardware with a microcontroller that supports this feature
	 * @param bus that can talk to some hardware with a microcontroller that supports this feature
	 * @param sensorIndex of specific sensor to access
	 * @return temperature in degrees C
	 * @throws FeatureException if temperature cannot be read
	 */
	public double readTemperatureCelsius(Protocol protocol, Bus bus, int sensorIndex) throws FeatureException;

	/**
	 * @param sensorIndex of specific sensor to query
	 * @return human-readable temperature sensor description
	 */
	public String getTemperatureSensorDescription(int sensorIndex);

}
