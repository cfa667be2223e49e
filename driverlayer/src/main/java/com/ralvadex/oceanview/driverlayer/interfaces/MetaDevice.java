package com.ralvadex.oceanview.driverlayer.interfaces;

import com.ralvadex.oceanview.driverlayer.buses.CommunicationBus;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.BusProperties;

import javax.swing.Icon;

/** This describes the type of device that this is.
	Drivers implement this to allow the administration of devices/modules
	driver packages. MetaDevice is implemented by Device also, also during
	enumeration the type of device is determined and the information is 
	used to create a MetaDevice object
*/
public interface MetaDevice {


	/** Return the device description for the device.  This text string is
		what will be shown to the user to identify the device type in the
		system.
	*/
	String getDescription();
	
	/**	Return the device name.  This is typically a versioned name string
		from the device itself.
	*/
	String getName();
	
	/**	Return anything else that might be designwise useful to
		display.
	*/
	String getModelName();
	
	/**	Provide an array of bus types so that the collaboration layer understands
		what type of bus management it needs to supply.
	*/
	CommunicationBus[] getSupportedCommunicationBuses();
	
	/**	during the first-run the collabportion of the application will want to know if 
		there is a compatible bus to the available buses in the system at the time
		that the program is run the first time.
		This method returns information about what HIGH LEVEL properties of a BUS
		are being sought out in order to work with it.
		this interface method uses only minimal CPU overhead as it is a type of
		meta information.			
	 */		
	BusProperties getBusProperties( CommunicationBus c );		
		
		
	/** This returns an icon that identifies this.  getIcon is best called every
		time the device is used versus caching the result.  Typically Icons
		are cached by DeviceModel and/or UI framework layer systems. */
		
	public Icon getIcon( int iconSize );				
}
