package com.ralvadex.omnidriver.api.features;

/**
 * Interface to query for battery information.
 */
public interface BatteryFeatureInterface extends FeatureInterface {

    /**
     * Determine if this device supports batteries.
     *
     * @return True if the device supports batteries, false otherwise.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException Thrown if the request cannot be completed.
     */
    public boolean supportsBattery();

    /**
     * Returns a percentage indicating the charge on the main battery.
     *
     * @return The battery charge level, from 0 to 100.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException Thrown if the request cannot be completed.
     */
    public int getChargeLevel();

    /**
     * Returns true if the device is connected to a charger.
     *
     * @return True if the device is connected external power.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException Thrown if the request cannot be completed.
     */
    public boolean isCharging();

    /**
     * Returns the temperature of the expected battery.
     *
     * @return The temperature, in Celsius.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException Thrown if the request cannot be completed.
     */
    public double getBatteryTemperature();
}
