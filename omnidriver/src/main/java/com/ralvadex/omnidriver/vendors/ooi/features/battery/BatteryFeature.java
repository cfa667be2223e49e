package com.ralvadex.omnidriver.vendors.ooi.features.battery;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * Every query takes the protocol and bus to use and reads the device on each call; nothing is
 * cached.
 */
public interface BatteryFeature extends Feature, FeatureInterfaceProvider {
    /**
     * Returns a true if the spectrometer has a battery, false if it does not
     * @param protocol
     * @param bus
     * @return True if the device has a battery, false if not.
     * @throws FeatureException if an exception occurs
     */
    public boolean hasBattery(Protocol protocol, Bus bus) throws FeatureException;

    /**
     * Returns the charge level of the battery
     * @param protocol
     * @param bus
     * @return Battery charge level.
     * @throws FeatureException if an exception occurs
     */
    public int getChargeLevel(Protocol protocol, Bus bus) throws FeatureException;

    /**
     * Returns the charging state of battery
     * @param protocol
     * @param bus
     * @return True if charging is on, false if it is off
     * @throws FeatureException if an exception occurs
     */
    public boolean isCharging(Protocol protocol, Bus bus) throws FeatureException;

    /**
     * Returns the battery temperature
     * @param protocol
     * @param bus 
     * @return Battery temperature
     * @throws FeatureException if an exception occurs
     */
    public double getBatteryTemperature(Protocol protocol, Bus bus) throws FeatureException;
}
