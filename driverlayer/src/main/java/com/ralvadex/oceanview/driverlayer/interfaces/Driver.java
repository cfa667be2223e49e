package com.ralvadex.oceanview.driverlayer.interfaces;

import com.ralvadex.oceanview.driverlayer.buses.BusLocation;

import java.util.List;

/**
 * Interface for all Drivers, that support Identification and Extraction of Device Objects out of a communication
 * bus with an unique BusLocation
 * <p>
 * A Driver doesnt have to implement this interface but can to work as a Plugin with the OceanView Framework
 */
public interface Driver {


    /**
     * Returns all available devices supported by this driver
     *
     * @return List of the available Devices
     */


    public List<Device> getAvailableDevices();

    /**
     * Describes the Types of Devices to the caller which need to be identified and further parameterizes this type of
     * Device
     * where we need to know the bus location before the object is created.
     * This data is used to present a dialog box to the user which enables
     * them to choose the bus and adjust any other variables necessary to
     * locate the device.  If no device needs this type of data in order to
     * be validated, the list will be empty.
     */
    public List<MetaDevice> getTypesRequiringDeviceLocation();

    /**
     * Queries for the abstract device specification. Use this
     * device specification to query the driver for the type of
     * information it would need to be able to interact with
     * the device.
     */
    public MetaDevice getTypesRequiringProjectLocation(String deviceName);

    /**
     * This call will be followed by a call to getAvailableDevices.
     * A previously allocated device is represented by the device ID string and the bus
     * where it is located
     *
     * @param device      the abstract meta device of a Device that the user would like to open.
     * @param deviceBus   the location specific meta device inclustive bus settings
     */
    public void specifyDeviceLocation(MetaDevice device, BusLocation deviceBus);

    /**
     * when a user disconnects a Device, then it has to be removed from the identified devices
     * this call will remove the previously specified device from the
     * list of previously specified devices. An identification process must be
     * conducted in order to find this device again.
     *
     * @param device previously allocated device.
     */

    public void removePreviouslySpecifiedDevice(Device device);

    /**
     * After the call to the getAvaiableDevices, communication or whatever the device can decide
     * itself to fail and give the Driver information about how dead its really is
     *
     * @param d Device to remove.
     */
    public void removeFailedDevice(Device d);

    /**
     * Returns the name of the driver. This name has to be chosen between all other Driver only once
     * for a device (for all series of Devices)
     *
     * @return Name of the Driver.
     */
    public String getDriverName();

}
