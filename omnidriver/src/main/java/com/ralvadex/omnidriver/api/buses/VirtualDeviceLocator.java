/*
 * Gives each virtual device its own location, drawn once per instance at construction as a random
 * whole number from 0 to 999,999,999. Locators are therefore told apart by instance rather than by
 * any caller input.
 */
package com.ralvadex.omnidriver.api.buses;

import com.ralvadex.omnidriver.api.constants.families.BusFamilies;
import com.ralvadex.omnidriver.api.constants.families.BusFamily;

public class VirtualDeviceLocator implements DeviceLocator
{
	// ----------------------------------------------------------------
	// Implementation of DeviceLocator
	// ----------------------------------------------------------------
	
	@Override
	public long getUniqueLocation()
	{
		// Fixed for the life of the instance, so repeated calls return the same value.
		return location;
	}

	@Override
	public boolean equals(DeviceLocator locator)
	{
		if ( null == locator )
		{
			return false;
		}
		else if ( locator instanceof VirtualDeviceLocator )
		{
			return ( getUniqueLocation() == locator.getUniqueLocation() )
		    	    && getBusFamily().equals(locator.getBusFamily());
		}
		return false;
	}

	@Override
	public String getDescription()
	{
		// Unlike the other locators, the description carries none of the location value.
		return "";
	}

	@Override
	public BusFamily getBusFamily()
	{
		return BusFamilies.VIRTUAL_BUS;
	}
	
	// ----------------------------------------------------------------
	// Private Members
	// ----------------------------------------------------------------
	private final long location = (long) Math.floor((Math.random() * 1000000000));
}
