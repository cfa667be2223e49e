package com.ralvadex.omnidriver.api;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceImpl;
import com.ralvadex.omnidriver.api.buses.DeviceLocator;
import com.ralvadex.omnidriver.api.buses.IP4SocketDeviceLocator;
import com.ralvadex.omnidriver.api.buses.RS232DeviceLocator;
import com.ralvadex.omnidriver.api.buses.VirtualDeviceLocator;
import com.ralvadex.omnidriver.api.constants.IP4NetworkProtocol;
import com.ralvadex.omnidriver.api.constants.families.BusFamilies;
import com.ralvadex.omnidriver.api.constants.families.BusFamily;
import com.ralvadex.omnidriver.common.DeviceManager;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Device;
import com.ralvadex.omnidriver.common.interfaces.DeviceLocationProber;
import com.ralvadex.omnidriver.common.interfaces.SerialLocationProber;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This is a singleton class that discovers devices on available buses using the
 * DeviceLocationProber and SerialLocationProber interfaces of the buses each
 * device type is associated with. When discovering devices, each locator found
 * by a bus is offered to the already known devices, which are responsible for
 * ascertaining if that locator actually points to a new device or if it is
 * already claimed. If it is new, then a new instance of that device type is
 * created, and its claimed location is set to be the locator. That locator is
 * then recognized through the "claimsLocation" method of the Device interface,
 * and when the new device is opened and the communications link with it is
 * established, only the new device instance will be used to make or receive
 * communication with external hardware.
 */
public class DeviceDiscoverer
{
	/**
	 * Prevent the constructor from doing anything.
	 */
	private DeviceDiscoverer()
	{

	}

	/**
	 * Get the singleton `DeviceDiscoverer` instance.
	 * @return The singleton `DeviceDiscoverer` instance.
	 */
	public static synchronized DeviceDiscoverer getInstance()
	{
		// Created on first request, and every later call returns this same instance, so all
		// callers share one set of caches and one error state.
		if (null == instance)
			instance = new DeviceDiscoverer();

		return instance;
	}

	/**
	 * Internal method for updating internal discoverable device catalog.
	 */
	protected void updateDiscoverableDevices()
	{
		// Holds only the devices seen in this scan. Because it replaces the cache at the end, any
		// earlier instance whose location no bus reports this time is dropped.
		List<Device> matchedDevices = new ArrayList<Device>();

		// Each registered type acts as an exemplar: it supplies the buses to probe, and
		// createNewInstance clones it for each new location. The exemplar itself is never cached
		// here.
		int numberOfDevices = DeviceManager.getInstance().getNumberOfDevices();
		for (int deviceTypeIndex = 0; deviceTypeIndex < numberOfDevices; deviceTypeIndex++)
		{
			Device deviceExemplar = DeviceManager.getInstance().getDevice(deviceTypeIndex);
			// Empty slots in the DeviceManager are skipped.
			if (null != deviceExemplar)
			{
				List<Bus> buses = deviceExemplar.getBuses();
				// moving on: if the device has no buses, move to the next candidate device type
				if ((null == buses) || (buses.isEmpty()))
					continue;

				// iterate over all of the buses and ask each of them if the claimed device can
				// actually communicate
				// through it.
				Iterator<Bus> busIterator = buses.iterator();
				while (busIterator.hasNext())
				{
					List<DeviceLocator> locators = null;

					Bus bus = busIterator.next();

					/*
					 * This will check for the DeviceLocationProber interface implementation,
					 * and then for SerialLocationProber -- if either is a go, we will go ahead
					 * and include the found devices and locators.
					 */
					if (bus instanceof DeviceLocationProber)
					{
						// This probe gets no device type, so it can report locations already
						// claimed by a device of another type. The claim check below covers that.
						DeviceLocationProber prober = (DeviceLocationProber) bus;

						// the list of locators that claim to be real device locations according to this bus
						locators = prober.probeDevices();
					}
					else if (bus instanceof SerialLocationProber)
					{
						// Serial probing is done per device type, with the exemplar handed to the
						// prober.
						SerialLocationProber prober = (SerialLocationProber) bus;

						locators = prober.probeDevices(deviceExemplar);
						
						/*
						 * If we are returning non-empty locations list, sleep for 
						 *    2 seconds.
						 */
						if (false == locators.isEmpty())
						{
							// This pause of 2000 ms follows only a serial probe that found
							// something, and comes before the next bus or type is probed. An
							// interrupt cuts it short and discovery goes on.
							try
							{
								Thread.sleep (2000l);
							}
							catch (InterruptedException ie)
							{
								Thread.currentThread().interrupt();
							}
						}
					}
					else
						continue;

					// Buses implementing neither prober interface were skipped above, so locators
					// here always comes from one of the two probes.
					Iterator<DeviceLocator> newLocIterator = locators.iterator();
					while (newLocIterator.hasNext())
					{
						boolean matchFound = false;

						DeviceLocator newLoc = newLocIterator.next();

						// Every cached device is asked, whatever its type, including instances
						// created earlier in this same scan.
						Iterator<Device> devIterator = discoverableDevices.iterator();
						while (devIterator.hasNext())
						{
							Device dev = devIterator.next();

							// if the device already exists in the cache, add it to the matched list
							// and move on
							if (dev.claimsLocation(newLoc))
							{
								// A device already cached is carried over as the same instance
								// rather than recreated.
								if (!matchedDevices.contains(dev))
									matchedDevices.add(dev);
								matchFound = true;

								DeviceDiscoverer.logger.log(Level.FINE, "Found a match for device location {0}",
										Long.valueOf(newLoc.getUniqueLocation()));
								// Stops at the first claimant, so one locator yields at most one
								// device.
								break;
							}
						}

						// if no match has occurred, the device is new: create a new instance of the
						// device type and set its location to the
						// locator. This will be added to both discoverable cache and matched devices
						if (false == matchFound)
						{
							// create new device using the exemplar and set its given location to be the
							// locator instance
							Device newDeviceInstance = deviceExemplar.createNewInstance();
							// Later scans recognise this instance through claimsLocation on this
							// locator.
							newDeviceInstance.setClaimedLocation(newLoc);

							// Added to the live cache at once so that a later locator or type in
							// this scan pointing at the same place matches it instead of making a
							// second instance. The iterator over this list has finished by now, so
							// adding here does not disturb it.
							discoverableDevices.add(newDeviceInstance);
							matchedDevices.add(newDeviceInstance);
						}
					}
				}
			}
		}

		// swap the old cache and the matched list
		discoverableDevices = matchedDevices;
	}

	/**
	 * Add a specifiable device (e.g., a network or serial device that can be
	 * accessed) to the list of specified devices.
	 * 
	 * @param dev       Instance of the device to add.
	 * @param locator   The locator by which the device will be communicated with.
	 */
	public synchronized void addDevice(Device dev, DeviceLocator locator)
	{
		// The device keeps this locator and is stored as given. Specified devices are never probed
		// and stay listed until removed. There is no duplicate check, so adding one device twice
		// lists it twice.
		dev.setClaimedLocation(locator);
		specifiedDevices.add(dev);
	}

	/**
	 * Convenience routine for adding a new network device. This method accepts a
	 * device that supports lan/IP buses and sets its given bus to be a
	 * `IP4SocketDeviceLocator` instance constructed with the passed parameters.
	 * Once the newly constructed device has been added, it is no different from any
	 * other specifiedDevice.
	 * 
	 * @param dev        The device to be associated with a network connection.
	 * @param protocol   The network protocol to be used in communicating with the
	 *                   device.
	 * @param ipAddr     The IP address of the device in dot-decimal notation.
	 * @param port       The port on the device at the specified ipAddr.
	 */
	public void addNetworkDevice(Device dev, IP4NetworkProtocol protocol, String ipAddr, int port)
	{
		// The address and port are handed to the locator without checks here.
		IP4SocketDeviceLocator locator = new IP4SocketDeviceLocator(protocol, ipAddr, port);

		addDevice(dev, locator);
	}

	/**
	 * Convenience routine for adding new RS-232 devices.
	 * 
	 * @param dev        The RS-232 compatible device to be added.
	 * @param serialPort The serial port on the host machine the device can be found
	 *                   at.
	 * @param baudRate   The desired communication baud rate for the given
	 *                   serialPort.
	 */
	public void addRS232Device(Device dev, String serialPort, int baudRate)
	{
		RS232DeviceLocator locator = new RS232DeviceLocator(serialPort, baudRate);

		addDevice(dev, locator);
	}

	/**
	 * This method provides the ability to add new devices to the list of specified
	 * devices by device type name, bus family and location string. This will
	 * construct the correct type of DeviceLocator object.
	 * 
	 * This is really for use when the device can't be found through the normal
	 * discovery mechanism. You tell it what device type you are looking for and
	 * where to find it.
	 * @param typeName     The name of the device type to be found amongst the
	 *                     specifiable device types. If no such type exists,
	 *                     nothing is added.
	 * @param bus          The bus family that the device can be found on. This
	 *                     must be one of those constants that are in the
	 *                     BusFamilies class: NETWORK_TCPIP4_BUS,
	 *                     NETWORK_UDPIP4_BUS, RS232_BUS or VIRTUAL_BUS.
	 * @param location     The string representation of the device location for the
	 *                     given bus. For network devices, this must be in the form
	 *                     of "hostaddress:portnumber". For RS-232 devices, it must
	 *                     be "serialPort:baudrate".
	 */
	public void addDeviceByLocation(String typeName, BusFamily bus, String location)
	{
		/*
		 * This routine requires a disparate set of processing activities. First, it
		 * uses the typeName parameter to find the specified device type amongst the
		 * specifiableDeviceTypes. Then it will inspect the parameters to create the
		 * correct object. Finally, it will link them together and call addDevice. If at
		 * any point in this process there is an error, it will return without doing
		 * anything.
		 */
		// find the type
		Iterator<Device> iter = specifiableDeviceTypes.iterator();
		// typeName must not be null. The first type whose name matches exactly is used. This list
		// is filled only by updateSpecifiableDeviceTypes, so until getSpecifiableDeviceTypes has
		// been called it is empty and nothing is added.
		Device targetDevice = null;

		while (iter.hasNext())
		{
			Device d = iter.next();
			if (typeName.equals(d.getName()))
			{
				targetDevice = d;
				break;
			}
		}

		// if no device type available, just return doing nothing.
		if (null == targetDevice)
			return;

		// A bus family other than these four falls through, and nothing is added.
		if (bus.equals(BusFamilies.NETWORK_TCPIP4_BUS) || bus.equals(BusFamilies.NETWORK_UDPIP4_BUS))
		{
			// if it's a network bus, use the common static create method for the object
			// from String.
			try
			{
				// A location string rejected with IllegalArgumentException is dropped without
				// setting an error code.
				IP4SocketDeviceLocator locator = IP4SocketDeviceLocator.create(location);
				addDevice(targetDevice, locator);
			}
			catch (IllegalArgumentException iae)
			{
				return;
			}
		}
		else if (bus.equals(BusFamilies.RS232_BUS))
		{
			// if it's a rs232 bus, parse the string and get the data.
			String[] substrs = location.split(":");
			// Example: "COM1:9600" gives port "COM1" and baud rate 9600. "COM1" alone or a
			// non-numeric rate adds nothing, and text after a second colon is ignored.
			if ((null == substrs) || (substrs.length < 2))
				return;

			int baudRate;
			try
			{
				baudRate = Integer.parseInt(substrs[1]);
			}
			catch (NumberFormatException nfe)
			{
				return;
			}

			RS232DeviceLocator locator = new RS232DeviceLocator(substrs[0], baudRate);
			addDevice(targetDevice, locator);
		}
		else if (bus.equals(BusFamilies.VIRTUAL_BUS))
		{
			// if it's a virtual bus, it will use the default constructor. (No target
			// required)
			VirtualDeviceLocator locator = new VirtualDeviceLocator();
			// The location string is not used for virtual buses.
			addDevice(targetDevice, locator);
		}
	}

	/**
	 * Remove a device from the cache of specified devices.
	 */
	public void removePreviouslySpecifiedDevice(DeviceInterface removed)
	{
		removeDeviceFromCache(removed, specifiedDevices);
	}

	/**
	 * Remove a device from the cache of discovered devices. Any device that is
	 * still present will be added again by the next discovery.
	 */
	public void removeDetectedDevice(DeviceInterface removed)
	{
		// This holds only until the next scan. A device that a bus still reports is then created
		// again as a new instance.
		removeDeviceFromCache(removed, discoverableDevices);
	}

	/**
	 * Remove a device from a given cache. This removes the first device that has
	 * the same unique instance ID as the passed targetDevice.
	 * 
	 * @param targetDevice The device to remove from the cache.
	 * @param cache        The cache of devices to remove the device from.
	 */
	protected synchronized void removeDeviceFromCache(DeviceInterface targetDevice, List<Device> cache)
	{
		// find the device
		Iterator<Device> iter = cache.iterator();
		Device targetDev = null;

		while (iter.hasNext())
		{
			Device dev = iter.next();

			// Matched by instance ID because callers hold a DeviceInterface wrapper, not the
			// cached Device. Only the first match is removed, and with no match the cache is left
			// unchanged.
			if (dev.getUniqueInstanceID() == targetDevice.getUniqueDeviceInstanceID())
			{
				targetDev = dev;
				break;
			}
		}

		// If the ID matched, remove it from cache.
		if (null != targetDev)
			cache.remove(targetDev);
	}

	/**
	 * Remove the specified device from both the specified devices and detected
	 * devices caches, therefore allowing it to be removed from the set of devices.
	 * 
	 * @param failedDevice The device that failed. This will be removed from both
	 *                     caches of the Discoverer so the user does not have
	 *                     to worry about removing faulty devices.
	 */
	public void removeFailedDevice(DeviceInterface failedDevice)
	{
		// remove from specifiedDevice
		removePreviouslySpecifiedDevice(failedDevice);
		// remove from discoverableDevices
		removeDetectedDevice(failedDevice);
	}

	/**
	 * This method will return the list of all device types that are currently
	 * registered with the DeviceManager, whether they are present or not.
	 * 
	 * @return A List<DeviceInterface> of all types of device that have been
	 *         currently registered with the system.
	 */
	public synchronized List<DeviceInterface> getAllDevices()
	{
		// Every registered type is listed, present or not, and no bus is probed.
		int noDevices = DeviceManager.getInstance().getNumberOfDevices();

		List<DeviceInterface> retval = new ArrayList<DeviceInterface>();
		for (int i = 0; i < noDevices; i++)
		{
			Device device = DeviceManager.getInstance().getDevice(i);
			retval.add(new DeviceInterfaceImpl(device));
		}

		return retval;
	}

	/**
	 * This method will return the list of all specifiable device types. Specifiable
	 * device types are those that can only be addressed and accessed when they are
	 * explicitly given a location. A device type is specifiable when any one of
	 * its buses either is no DeviceLocationProber or is a specifiable one, and is
	 * no SerialLocationProber.
	 * @return a List<DeviceInterface> of all available specifiable device types.
	 */
	public synchronized List<DeviceInterface> getSpecifiableDeviceTypes()
	{
		// Rebuilt on every call, so types registered since the last call show up.
		// addDeviceByLocation also searches the list built here.
		updateSpecifiableDeviceTypes();

		// cast all of the entries in the candidate list into their DeviceInterface
		// instances
		List<DeviceInterface> retval = new ArrayList<DeviceInterface>();
		Iterator<Device> iter = specifiableDeviceTypes.iterator();
		while (iter.hasNext())
		{
			retval.add(new DeviceInterfaceImpl(iter.next()));
		}
		return retval;
	}

	/**
	 * Internal method for updating internal specifiable device type catalog.
	 */
	protected synchronized void updateSpecifiableDeviceTypes()
	{
		// Build the list of candidate-specifiable device types
		List<Device> specifiable = new ArrayList<Device>();

		int numberOfDevices = DeviceManager.getInstance().getNumberOfDevices();
		for (int deviceTypeIndex = 0; deviceTypeIndex < numberOfDevices; deviceTypeIndex++)
		{
			Device deviceExemplar = DeviceManager.getInstance().getDevice(deviceTypeIndex);
			if (null != deviceExemplar)
			{
				List<Bus> buses = deviceExemplar.getBuses();
				// moving on: if the device has no buses, move to the next candidate device type
				if ((null == buses) || (buses.isEmpty()))
					continue;

				// iterate over all of the buses and if any one of them can be specified,
				// make this device type specifiable and add it to the list.
				Iterator<Bus> busIterator = buses.iterator();
				while (busIterator.hasNext())
				{
					Bus bus = busIterator.next();

					// A bus qualifies if it is not a DeviceLocationProber or is a Specifiable one,
					// and is not a SerialLocationProber. Any SerialLocationProber rules the bus
					// out. One qualifying bus is enough for the type.
					if (((!(bus instanceof DeviceLocationProber)) || (false != bus instanceof DeviceLocationProber.Specifiable))
							&& !(bus instanceof SerialLocationProber))
					{
						specifiable.add(deviceExemplar);
						break;
					}
				}
			}
		}
		// Replaced whole, so a type no longer registered drops out.
		specifiableDeviceTypes = specifiable;
	}

	/**
	 * This method will return the list of all available devices: those found by
	 * discovery on the buses and those specified by the user.
	 * @return a List<DeviceInterface> of all available devices.
	 */
	public synchronized List<DeviceInterface> getAvailableDevices()
	{
		// re-scan the device buses for available devices that are not already in the
		// cache.
		updateDiscoverableDevices();

		// wrap all of the device entries into DeviceInterface instances.
		List<Device> allDevs = new ArrayList<Device>();
		// Discovered devices come first, then specified ones.
		allDevs.addAll(discoverableDevices);
		allDevs.addAll(specifiedDevices);

		List<DeviceInterface> retval = new ArrayList<DeviceInterface>();
		Iterator<Device> iter = allDevs.iterator();
		while (iter.hasNext())
		{
			Device dev = iter.next();
			DeviceInterface iface = new DeviceInterfaceImpl(dev);
			retval.add(iface);
		}

		// Success is set every time, and discovery itself never sets another code.
		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
		return retval;
	}

	/**
	 * This will return the last error code set. Errors are set on any method that
	 * can result in such but generally not otherwise. See ErrorCodes for the
	 * complete list.
	 */
	public synchronized int getLastErrorCode()
	{
		return errorCode;
	}

	/**
	 * This will return a user-presentable description that corresponds to the error
	 * code returned by getLastErrorCode.
	 */
	public String getLastErrorDescription()
	{
		// An empty string until an error code has been set.
		return lastErrorMessage.toString();
	}

	/**
	 * Internal method to set the error code. This should be called every time a
	 * method completes: if there is any error, it should be the error that
	 * describes what happened. If there is no error, then it should be set to error
	 * code "success"
	 * @param newErrorCode The new error code.
	 */
	synchronized void setErrorCode(int newErrorCode)
	{
		// A code outside the message table becomes ERROR_CODE_UNDEFINED. For example 8 or -1 is
		// stored as 1, and the message follows the stored code rather than the requested one.
		if ((newErrorCode < ErrorCodes.errorMessages.length) && (newErrorCode >= 0))
			errorCode = newErrorCode;
		else
			errorCode = ErrorCodes.ERROR_CODE_UNDEFINED;
		setErrorString(ErrorCodes.errorMessages[errorCode]);
	}

	/**
	 * Internal method to set the error code and a current user-suitable description.
	 * Can be used for when a more detailed description of a current error condition is needed. Every time a method is entered, the error code should be re-set.
	 * @param newErrorCode The error code to set.
	 *
	 * @param errorDescription The error description to set.
	 */
	synchronized void setErrorCode(int newErrorCode, String errorDescription)
	{
		// Same range rule, but the caller's text is stored as given even when the code was
		// replaced.
		if ((newErrorCode < ErrorCodes.errorMessages.length) && (newErrorCode >= 0))
			errorCode = newErrorCode;
		else
			errorCode = ErrorCodes.ERROR_CODE_UNDEFINED;

		setErrorString(errorDescription);
	}

	private void setErrorString(String errorString)
	{
		this.lastErrorMessage = errorString;
	}
	
	/**
	 * Set by getInstance on first use.
	 */
	private static DeviceDiscoverer instance = null;

	// the error code reported the last time setErrorCode(...) was called
	private int errorCode = ErrorCodes.ERROR_CODE_UNDEFINED;

	/**
	 * The logger for this package.
	 */
	final static Logger logger = OmniDriverLogger.getLogger();

	/**
	 * The error message that was last set.
	 */
	private String lastErrorMessage = new String();

	/**
	 * The cache of detected devices: this will be filled with the device
	 * instances found by the last discovery.
	 */
	private List<Device> discoverableDevices = new ArrayList<Device>();

	/**
	 * The cache of human-specified devices: This will be filled with actual device
	 * instances that have been specified by the user as being connected and usable.
	 */
	private List<Device> specifiedDevices = new ArrayList<Device>();

	/**
	 * The cache of human-specifiable device types: This will be filled by all
	 * device types that can be specified by providing a location.
	 */
	private List<Device> specifiableDeviceTypes = new ArrayList<Device>();
} // end class DeviceDiscoverer
