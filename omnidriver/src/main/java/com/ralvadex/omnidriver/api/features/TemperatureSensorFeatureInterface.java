package com.ralvadex.omnidriver.api.features;

/**
 * Coordinates the reading of temperature sensors connected to, or internal to, the spectrometer (see CFLASH property "temperaturesensors"). 
 */
public interface TemperatureSensorFeatureInterface extends FeatureInterface {
	/**
	 * @return the number of temperature sensors available on the device
	 */
	int getNumberOfTemperatureSensors();

	/**
	 * Read the (double) temperature reading in degrees Celsius.
	 * 
	 * @return (double) the temperature reading in C
	 */
	double readTemperatureCelsius(int temperatureSensorIndex);

	/**
	 * Get the configured String description of this temperature sensor.
	 */
	String getTemperatureSensorDescription(int temperatureSensorIndex);
}
