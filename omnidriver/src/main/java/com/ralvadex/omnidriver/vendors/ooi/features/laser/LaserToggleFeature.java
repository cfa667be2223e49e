package com.ralvadex.omnidriver.vendors.ooi.features.laser;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * Feature that switches laser power on or off. The protocol and bus are supplied on every call
 * rather than stored, and the FeatureInterfaceProvider side lets the feature hand out an adapter
 * bound to one protocol, bus and device.
 */
public interface LaserToggleFeature extends Feature, FeatureInterfaceProvider
{
    /**
    * Determine Enabled/Disabled State of Laser Power. 
    *
    * @param protocol    Protocol used to access device 
    * @param bus         Communications bus used to send query.
    * @return             True if enabled, false if disabled.
    * @exception FeatureException This is raised if an error is
    *                encountered communicating the command and parameter.
    */
    public boolean getPowerEnable(Protocol protocol, Bus bus)
    throws FeatureException ;
    /**
     * Enable or disable the laser power. 
     *
     * @param protocol    Protocol used to access device 
     * @param bus         Communications bus used to send command.
     * @param enable      A boolean value true enables laser;
     *                    disables it otherwise.
     * @exception FeatureException This is raised if an error is
     *                encountered communicating the command and parameter.
     */
     public void setPowerEnable(Protocol protocol, Bus bus, boolean enable)
     throws FeatureException ;
}
