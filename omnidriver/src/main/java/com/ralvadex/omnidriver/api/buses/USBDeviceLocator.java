/*
 * Wraps a numeric USB location supplied by the caller, which serves directly as the unique
 * location with no hashing.
 */
package com.ralvadex.omnidriver.api.buses;

import com.ralvadex.omnidriver.api.constants.families.BusFamilies;
import com.ralvadex.omnidriver.api.constants.families.BusFamily;

public class USBDeviceLocator implements DeviceLocator
{
	public USBDeviceLocator(long location)
	{
		deviceLocation = location;
	}

	//--------------------------------------------------------------------
	// Implementation of DeviceLocator
	//--------------------------------------------------------------------

	@Override
	public BusFamily getBusFamily()
	{
		return BusFamilies.USB_BUS;
	}

	@Override
	public long getUniqueLocation()
	{
		return deviceLocation;
	}

	@Override
	public boolean equals(DeviceLocator locator)
	{
		if ( null == locator )
		{
			return false;
		}
		else if ( locator instanceof USBDeviceLocator )
		{
			// Compares the raw location values, so two USB locators built from the same number are
			// equal.
			return ( deviceLocation == locator.getUniqueLocation() )
		    	    && getBusFamily().equals(locator.getBusFamily());
		}
		return false;
	}

	@Override
	public String getDescription()
	{
		// A location of 42 reads "USB: 42".
		return "USB: "+deviceLocation;
	}

	//------------------------------------------------------------------
	// Private Members
	//------------------------------------------------------------------
	private final long deviceLocation;
}
