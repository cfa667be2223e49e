package com.ralvadex.omnidriver.api.features;

/**
 * An interface which will indicate whether a laser can be powered on or off,
 * and what the state of the laser is.
 */
public interface LaserToggleFeatureInterface extends FeatureInterface {

    /**
     * Turn the laser power on or off.
     *
     * @param laserPowerState boolean The new state of the laser
     * power, true for on, false for off.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public void setLaserPower(boolean laserPowerState);

    /**
     * Get the laser power state.
     *
     * @return boolean True if the laser power is on, false otherwise.
     * @throws OOIException Thrown if the request cannot be completed.
     */
    public boolean getLaserPowerState();
}
