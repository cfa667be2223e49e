/*
 * Identifies a Bluetooth device by address and display name; the address alone supplies its
 * numeric location, and the name serves only as its description.
 */
package com.ralvadex.omnidriver.api.buses;

import com.ralvadex.omnidriver.api.constants.families.BusFamilies;
import com.ralvadex.omnidriver.api.constants.families.BusFamily;

public class BluetoothDeviceLocator implements DeviceLocator
{
	public BluetoothDeviceLocator(String addr, String devName)
	{
		deviceAddress = addr;
		deviceName = devName;
	}
	
	public String getDeviceAddress()
	{
		return deviceAddress;
	}

	public String getDeviceName()
	{
		return deviceName;
	}

	// ----------------------------------------------------------------
	// Implementation of DeviceLocator
	// ----------------------------------------------------------------
	
	@Override
	public long getUniqueLocation()
	{
		// The String hash of the address, widened to long; a null address makes this throw
		// NullPointerException, and the name plays no part.
		return deviceAddress.hashCode();
	}

	@Override
	public boolean equals(DeviceLocator locator)
	{
		if ( null == locator )
		{
			return false;
		}
		else if ( locator instanceof BluetoothDeviceLocator )
		{
			// Only another Bluetooth locator can match, and since both report the same bus family
			// the result rests on the address hashes.
			return ( getUniqueLocation() == locator.getUniqueLocation() )
		    	    && getBusFamily().equals(locator.getBusFamily());
		}
		return false;
	}

	@Override
	public String getDescription()
	{
		return getDeviceName();
	}

	@Override
	public BusFamily getBusFamily()
	{
		return BusFamilies.BTOOTH_BUS;
	}

	// ----------------------------------------------------------------
	// Private Members
	// ----------------------------------------------------------------
	private final String deviceAddress;
	private final String deviceName;
}
