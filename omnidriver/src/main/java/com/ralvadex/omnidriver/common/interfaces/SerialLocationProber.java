package com.ralvadex.omnidriver.common.interfaces;

import com.ralvadex.omnidriver.api.buses.DeviceLocator;

import java.util.Vector;

/** an interface implemented by devices capable of damming up the serial data
 * during their startup and determining new devices as they enumerate
 */
public
interface SerialLocationProber
{
	/** returns a Vector of DeviceLocators for serial locations only.
     * REQ: This method must handle the unique needs of the device's USB 
     * or serial ports. The devices need to be closed and re-opened during 
     * initializations. At the end, all devices must be closed.
     * @param device  the Device whose locations are being probed
     * @return a Vector containing "claimable" DeviceLocators,
     *         or null if no devices are recognized by this call 
     */
	public Vector<DeviceLocator> probeDevices (Device device);
}
