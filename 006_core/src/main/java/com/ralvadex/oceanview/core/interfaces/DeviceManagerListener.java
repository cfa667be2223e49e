package com.ralvadex.oceanview.core.interfaces;

import com.ralvadex.oceanview.driverlayer.interfaces.Device;

/**
 * Listener of device manager events.
 */
public interface DeviceManagerListener {
 
    /**
     * Invoked when a device has been removed to notify all subscribers.
     *
     * @param device the device removed
     */
    void deviceRemoved(Device device);

    /**
     * Invoked when a device has been added to notify all subscribers.
     *
     * @param device the device added
     */
    void deviceAdded(Device device);

    /**
     * Invoked when a device has been opened for data transfer to notify all subscribers.
     *
     * @param device the device opened
     */
    void deviceOpened(Device device);
    
    /**
     * Invoked when a device has been closed for data transfer to notify all subscribers.
     *
     * @param device the device closed
     */
    void deviceClosed(Device device);

    /**
     * Invoked when all devices have been removed to notify all subscribers.
     */
    void allDevicesRemoved();
    
    /**
     * This event is fired out to provide information from the ODM on currently
     * probing devices. Typically, it is used to report to the user the current
     * status of an attempt to connect to a device.
     *
     * @param current denotes the current connection recognition attempt. Values range from 0 to (total-1). 
     * @param total denotes the number of attempts that the ODM plans to make.
     * @param ip the ip address of the device that the ODM is attempted to connect to.
     */
    void deviceProbeStatus(int current, int total, String ip);
    
    /**
     * This event is fired out to inform listeners that the device probe is now finished.
     */
    void deviceProbeFinished();
    
}
