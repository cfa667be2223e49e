package com.ralvadex.omnidriver.common.interfaces;

import com.ralvadex.omnidriver.api.buses.DeviceLocator;

import java.util.List;

/** an interface a Bus provides the DeviceDiscoveryServer in order to receive
 * a list of DeviceLocations of logical (i.e., not physical) instruments connected to the DataBus
 */
public
interface DeviceLocationProber
{
    /** marker interface for objects expected by specific probers */
    public interface Specifiable {}

    /** a method to be implemented by DataBus classes allowing the DeviceDiscoveryServer
     * to discover what logical instruments are available.
     */
    public List<DeviceLocator> probeDevices ();
}
