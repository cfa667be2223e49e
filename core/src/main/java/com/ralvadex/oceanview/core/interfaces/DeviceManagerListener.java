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
     * @param total denotes the number of devices the probe found (the attempts it plans to make).
     * @param current denotes how many of them have been handled so far, from 0 to total. 
     * @param ip the name or address of the device that the ODM is attempting to connect to.
     */
    void deviceProbeStatus(int total, int current, String ip);
    
    /**
     * This event is fired out to inform listeners that the device probe is now finished.
     */
    void deviceProbeFinished();
    
}
