/*
 * Defines the Maya LSL model by reusing MayaPro's setup and adding its own USB bus and device
 * name. createNewInstance returns a fresh object of this type, and the icon path depends on the
 * location argument.
 */
package com.ralvadex.omnidriver.vendors.ooi.devices;

import com.ralvadex.omnidriver.common.interfaces.Device;
import com.ralvadex.omnidriver.vendors.ooi.buses.usb.MayaLSLUSB;
import com.ralvadex.ooiutils.readers.BundleReader;

public class MayaLSL extends MayaPro
{
	public MayaLSL()
	{
		super();
		name = "Maya LSL";
		// Runs after super(), so this bus is appended to whatever buses the MayaPro constructor
		// registered.
		buses.add( new MayaLSLUSB() );
	}
	
	public Device createNewInstance()
	{
		return new MayaLSL();
	}
	
	@Override
	public String getIconResourcePath( int location )
	{
		String path = BundleReader.getMessage( MayaLSL.class, "PATH_DEVICE_ICONS" );
		// A location of 0 picks MAYALSL and any other value picks MAYALSLM.
		if (location ==0)
		{
			path += BundleReader.getMessage( MayaLSL.class, "MAYALSL" );
		}
		else
		{
			path += BundleReader.getMessage( MayaLSL.class, "MAYALSLM" );        	
		}
		return path;
	}
}
