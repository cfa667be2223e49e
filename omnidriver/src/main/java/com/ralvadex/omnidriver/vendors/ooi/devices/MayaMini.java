/*
 * Defines the Maya mini model by reusing MayaPro's setup and adding its own USB bus and name. The
 * icon path is built from the Maya2000Pro bundle entries, so it matches the Maya2000Pro icons.
 */
package com.ralvadex.omnidriver.vendors.ooi.devices;

import com.ralvadex.omnidriver.common.interfaces.Device;
import com.ralvadex.omnidriver.vendors.ooi.buses.usb.MayaMiniUSB;
import com.ralvadex.ooiutils.readers.BundleReader;

public class MayaMini extends MayaPro
{
	public MayaMini()
	{
		super();
		name = "Maya mini";
		buses.add( new MayaMiniUSB() );
	}
	
	public Device createNewInstance()
	{
		return new MayaMini();
	}
	
	@Override
	public String getIconResourcePath( int location )
	{
		// Reads from Maya2000Pro's bundle. A location of 0 gives MAYA200PRO and any other value
		// gives MAYA200PROM.
		String path = BundleReader.getMessage( Maya2000Pro.class, "PATH_DEVICE_ICONS" );	
		if (location == 0)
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
