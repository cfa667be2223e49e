package com.ralvadex.omnidriver.api.features;

/**
 * Coordinates the reading of oxygen sensors connected to, or internal to, the spectrometer such as the NeoFox2 (see CFLASH property "oxygensensors"). 
 */
public interface OxygenSensorFeatureInterface extends FeatureInterface {
	/**
	 * @return the number of oxygen sensors available on the device
	 */
	int getNumberOfOxygenSensors();

	/**
	 * Read the [0,100]% concentration of oxygen (i.e. percent saturation relative to a nominal sea-level pressure).
	 * 
	 * @param oxygenSensorIndex the '0'-based index of the sampled sensor
	 * @return (double) percent saturation of oxygen 
	 */
	double readOxygenConcentrationPercent(int oxygenSensorIndex);

	/**
	 * Read the concentration (PPM) of oxygen dissolved in solution. 
	 * 
	 * @return (double) oxygen PPM
	 */
	double readOxygenConcentrationDissolvedPPM(int oxygenSensorIndex);

	/**
	 * Read the local pressure (in Torr) that this oxygen sensor is experiencing.
	 * 
	 * @return (double) oxygen sensor local pressure
	 */
	double readOxygenPressureTorr(int oxygenSensorIndex);
	
	/**
	 * Read the concentration (micromoles/Liter) of oxygen dissolved in solution. 
	 * 
	 * @return (double) oxygen umol/L
	 */
	double readOxygenConcentration_umol_L(int oxygenSensorIndex);
}
