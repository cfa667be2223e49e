/*
 * Defines the Maya2000Pro model on top of MayaPro's setup, adding only a name and its own USB bus.
 * createNewInstance returns this exact type, and the icon path depends on location.
 */
package com.ralvadex.omnidriver.vendors.ooi.devices;

import com.ralvadex.omnidriver.vendors.ooi.buses.usb.Maya2000ProUSB;
import com.ralvadex.ooiutils.readers.BundleReader;

public class Maya2000Pro extends MayaPro
{
	
	public Maya2000Pro()
	{
		super();
		
		name = "Maya2000Pro";
		// Appended after the buses that the MayaPro constructor registers.
		buses.add( new Maya2000ProUSB());
		
	}
	
	public Maya2000Pro createNewInstance()
	{
		return new Maya2000Pro();
	}
	
	@Override
	public String getIconResourcePath( int location )
	{
		String path = BundleReader.getMessage( Maya2000Pro.class, "PATH_DEVICE_ICONS" );
		// A location of 0 picks MAYA200PRO and any other value picks MAYA200PROM.
		if (location ==0)
		{
			path += BundleReader.getMessage( Maya2000Pro.class, "MAYA200PRO" );
		}
		else
		{
			path += BundleReader.getMessage( Maya2000Pro.class, "MAYA200PROM" );        	
		}
		return path;
	}
}
