package com.ralvadex.omnidriver.api.buses;

import com.ralvadex.omnidriver.api.constants.families.BusFamily;

/**
 * equals(DeviceLocator) overloads Object.equals rather than overriding it. Hash-based collections
 * and calls typed as Object never use it.
 */
public interface DeviceLocator
{
	/**
	 * Provide a unique integer identifying the location of this device.
	 * 
	 * @return a long integer unique to this device's location
	 */
	public long getUniqueLocation();
	
	/**
	 * Determine if two device locators have the same value
	 * 
	 * @param locator DeviceLocator to compare with this locator.
	 * 
	 * @return true if locators are for the same device, false otherwise.
	 */
	public boolean equals(DeviceLocator locator);
	
	/**
	 * Get the BusFamily of this device
	 * 
	 * @return BusFamily object representing this device's bus family.
	 */
	public BusFamily getBusFamily();
	
	/**
	 * Get the human readable description of this device's location.
	 * 
	 * @return String containing the low-level description of this device's location
	 * on the bus
	 */
	public String getDescription();

}
