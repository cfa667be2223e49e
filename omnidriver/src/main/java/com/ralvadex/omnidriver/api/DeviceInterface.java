package com.ralvadex.omnidriver.api;

import com.ralvadex.omnidriver.api.buses.BusAttributes;
import com.ralvadex.omnidriver.api.buses.DeviceLocator;
import com.ralvadex.omnidriver.api.constants.families.BusFamily;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;

/**
 * This is the interface through which users will interact with devices found
 * and connected to using this library.
 */
public interface DeviceInterface
{

	/**
	 * Opens a connection to the device. This should include everything necessary to
	 * communicate with the device and bring it into an initialized state that is
	 * acceptable for use by the user.
	 * @return An integer indicating the error condition. 0 is success, anything
	 *         else is an error code as defined in ErrorCodes.
	 */
	public int open();

	/**
	 * Brings all connections to the device down.
	 * @return An integer indicating the error condition. 0 is success, anything
	 *         else is an error code as defined in ErrorCodes.
	 */
	public int close();

	/**
	 * Returns the complete ModuleInterface list of this instance. For each module,
	 * the feature list holds their respective features and the properties list
	 * their respective properties. For their respective meanings, see the
	 * interface `ModuleInterface`.
	 * @return The modules of this device.
	 */
	public ModuleInterface[] getAllModules();

	/**
	 * This will return the complete list of supported features by the device,
	 * without regard to module association
	 * @return The features of this device.
	 */
	public FeatureInterface[] getAllFeatures();

	/**
	 * This will return the list of supported features allowable by the device for
	 * the given module
	 * @param module_index The module to get the list of features for
	 * @return The collection of feature interfaces that the device supports for the
	 *         given module. An empty array will be returned in the event of any
	 *         error. Check getLastErrorCode and getLastErrorDescription for more
	 *         information on the nature of the error when there is any; otherwise
	 *         an empty array should indicate that the requested module does not
	 *         support any features as a matter of design.
	 */
	public FeatureInterface[] getFeaturesForModule(int module_index);

	/**
	 * Returns the features of the given type for a given device module. If no
	 * appropriate features exist, the array returned will be size zero without
	 * error. If any error occurs, getLastErrorCode can be called to get the cause.
	 * @param module_index the module id in question. This should be given
	 *                     internally by an array index.
	 * @param type         The feature type to search for.
	 * @return An array of FeatureInterfaces that matches the search for the given
	 *         module and the given type.
	 */
	public FeatureInterface[] getFeaturesOfType(int module_index, FeatureFamily type);

	/**
	 * Returns the features of the given type for the whole device: all modules. If
	 * nothing is found, the collection will be size 0 without error. If any error
	 * occurs, getLastErrorCode can be called to get the cause.
	 * @param type The feature type to search for.
	 * @return An array of FeatureInterfaces that matches the search for the given
	 *         type.
	 */
	public FeatureInterface[] getFeaturesOfType(FeatureFamily type);

	/**
	 * This will return the name of the device: The name should be a concise string
	 * that is unique for the device type.
	 * @return The device name.
	 */
	public String getDeviceName();

	/**
	 * This will return the model name of the device. This should be provided by the
	 * hardware device if at all possible.
	 * @return The name of the model as provided by the device itself.
	 */
	public String getDeviceModelName();

	/**
	 * This method will cause the device to return a display name that is different
	 * than its normal display name. This display name will be identifiable with the
	 * given device instance, so if multiple devices of the same family are
	 * activated at the same time, only the one with the given alternate name will
	 * have the alternate property.
	 * @param name The new name to attach to this device.
	 */
	public void useAlternateName(String name);

	/**
	 * This method will return the bus location of the device in question.
	 * @return The location of the device.
	 */
	public DeviceLocator getDeviceBusLocation();

	/**
	 * Gives the resource path to the icon to be loaded for this device.
	 * @param module If 0, give the image for the whole device. If greater than 0,
	 *               gives the image for that corresponding module. If none
	 *               exists, return null.
	 * @return the resource path to use for the given module.
	 */
	public String getDeviceIconResourcePath(int module);

	/**
	 * This will return the types of buses that this device can use to
	 * communicate: USB, network, RS-232, etc.
	 * @return The collection of BusFamily objects that can be used to communicate
	 *         with this device.
	 */
	public BusFamily[] getDeviceBuses();

	/**
	 * This method will look up the BusAttributes object belonging to the given
	 * busType specifier, and return it as related to this device instance if
	 * possible. If the given BusFamily is not used by this device instance, or if
	 * there is any other kind of error, null will be returned.
	 * @param busType The type of bus to get the attributes for
	 * @return the attributes for the given bus by the device, or null.
	 */
	public BusAttributes getBusAttributes(BusFamily busType);

	/**
	 * This will get the array of type identifiers that designate the features that
	 * this device supports.
	 * @return The feature types of this device.
	 */
	public FeatureFamily[] getDeviceFeatures();

	/**
	 * This will return if this particular device instance supports the given
	 * bus type.
	 * 
	 * @param busType The type of bus to check for.
	 * @return True if the device supports the given bus type, false
	 *         otherwise.
	 */
	public boolean supportsBus(BusFamily busType);

	/**
	 * Returns the last error code that was set. If there was no error raised or
	 * set, the code ERROR_CODE_SUCCESS should be returned.
	 * @return int error code for most recent error.
	 */
	public int getLastErrorCode();

	/**
	 * Return the verbal description for the last user meaningful error. For
	 * an example, see how the `ErrorCodes` class implements this functionality.
	 * @return a description of the error.
	 */
	public String getLastErrorDescription();

	/**
	 * Returns the identifier that uniquely identifies this device instance.
	 * @return The unique instance ID.
	 */
	public int getUniqueDeviceInstanceID();

	/**
	 * This method will produce a unique device name for this particular device.
	 * @return a unique device name
	 */
	public String getUniqueDeviceName();
}
