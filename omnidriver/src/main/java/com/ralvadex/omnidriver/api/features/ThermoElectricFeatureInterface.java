package com.ralvadex.omnidriver.api.features;

/**
 * Controllers are indexed j = 0..getNumberOfThermoElectricControllers()-1. Keep set points between
 * getSetPointMinimumCelsius and getSetPointMaximumCelsius, in steps of
 * getSetPointIncrementCelsius. For example, min -20, max 20 and step 0.5 allow -20.0, -19.5, ...
 * 20.0; firmware may reject values outside its fixed range. Check canSaveThermoElectricState
 * before calling saveThermoElectricState.
 */
public interface ThermoElectricFeatureInterface extends FeatureInterface {
	/**
	 * Get the number of thermoelectric controls exposed to OmniDriver.
	 *
	 */
	int getNumberOfThermoElectricControllers();

	/**
	 * Enable or disable the thermo-electric controller.
	 *
	 * @param j 0..N-1 (i.e., must be >= 0)
	 * @param enable 
	 */
	void setThermoElectricEnable(int j, boolean enable);

	/**
	 * Read the current enable state for thermo-electric controller j.
	 *
	 * @param j 
	 */
	boolean getThermoElectricEnable(int j);

	/**
	 * Enable or disable thermoelectric cooling fan #j.
	 *
	 * @param j 
	 * @param enable 
	 */
	void setFanEnable(int j, boolean enable);

	/**
	 * Get the current state (on/off) of thermoelectric cooling fan #j.
	 *
	 * @param j 
	 */
	boolean getFanEnable(int j);

	/**
	 * Set controller j's thermo-electric temperature setpoint; firmware may
	 * reject the setpoint if out of fixed safe range (alternately, use properties-based temperature limits).
	 *
	 * Units are degrees Celsius.
	 */
	void setThermoElectricSetPoint(int j, double tempDegC);

	/**
	 * Get controller j's thermo-electric temperature setpoint in degrees Celsius.
	 *
	 */
	double getThermoElectricSetPointCelsius(int j);

	/**
	 * Get controller j's sensed thermo-electric temperature in degrees Celsius.
	 *
	 */
	double getThermoElectricTemperatureCelsius(int j);

	/**
	 * Return true if the thermo-electric controller supports saving the current
	 * state (e.g., enabled state, set-point) to the boot defaults (i.e., CFLASH
	 * "thermo_default" key). This facility is useful when user-space processes
	 * may restart, power may fail, or the user wants the TE to stay enabled
	 * regardless of software.
	 *
	 */
	boolean canSaveThermoElectricState(int j);

	/**
	 * Save the current state (on/off, setpoint, fan config) to the boot
	 * defaults.
	 *
	 */
	void saveThermoElectricState(int j);

	/**
	 * Get the minimum temperature setpoint temperature in Celsius for this TE.
	 */
	double getSetPointMinimumCelsius(int j);

	/**
	 * Get the maximum temperature setpoint temperature in Celsius for this TE.
	 */
	double getSetPointMaximumCelsius(int j);

	/**
	 * Get the setpoint increment in Celsius for this TE setpoint.
	 */
	double getSetPointIncrementCelsius(int j);
}
