/*
 * Locates a serial device by port path and baud rate, both fixed at construction, and reports them
 * as the path:baud text used for both description and location.
 */
package com.ralvadex.omnidriver.api.buses;

import com.ralvadex.omnidriver.api.constants.families.BusFamilies;
import com.ralvadex.omnidriver.api.constants.families.BusFamily;

public class RS232DeviceLocator implements DeviceLocator
{
	public RS232DeviceLocator(String portName, int baud)
	{
		serialPortPath = portName;
		baudRate = baud;
	}

	public String getSerialPortPath()
	{
		return serialPortPath;
	}
	
	public int getBaudRate()
	{
		return baudRate;
	}
	
	// ------------------------------------------------------------------------
	// Implementation of DeviceLocator
	// ------------------------------------------------------------------------

	@Override
	public long getUniqueLocation()
	{
		// Baud rate is part of the key: "COM3:9600" and "COM3:115200" hash differently, so the
		// same port at two speeds counts as two locations.
		String temp = serialPortPath+":"+baudRate;
		return temp.hashCode();
	}

	@Override
	public boolean equals(DeviceLocator locator)
	{
		if ( null == locator )
		{
			return false;
		}
		else if ( locator instanceof RS232DeviceLocator )
		{
			// Only another serial locator can match; the comparison rests on the two path:baud
			// hashes.
			return ( getUniqueLocation() == locator.getUniqueLocation() )
		    	    && getBusFamily().equals(locator.getBusFamily());
		}
		return false;
	}

	@Override
	public BusFamily getBusFamily()
	{
		return BusFamilies.RS232_BUS;
	}
	
	@Override
	public String getDescription()
	{
		return serialPortPath+":"+baudRate;
	}
	
	//---------------------------------------------------------------------
	// Protected Members
	//---------------------------------------------------------------------
	protected final String serialPortPath;
	protected final int baudRate;
}
