package com.ralvadex.oceanview.driverlayer.interfaces;

import com.ralvadex.oceanview.driverlayer.buses.BusLocation;

import java.util.List;

/**	The Device interface is the only interface that the driver layer
 *	should care about when dealing with a physical device.
 */
public interface Device extends MetaDevice{
    


	/** Provide the identification string for this device.
	 *	The identification string is not universally unique for all
	 *	devices but it is important for the device to be at least
	 *	unique amoung all other devices with the same "model name"
	 *
	 *  This string should not contain a ':' - this is used as a 
	 *  separator in getDeviceIDFromIDString!
	 */
	String getIdentificationString();
	
	/** Return the Bus location object that describes where this device sits on its BUS
	 */
	BusLocation getDeviceBusLocation();
	
	/**
	 * Features are listed here and also under each Module from getDeviceModules(). Per the open()
	 * contract, most calls on them fail until open() has been made on this device.
	 */
	List< Feature > getDeviceFeatures();
	
	/**
	 * Each Module carries its own feature list and named properties. A device may report one
	 * module or many.
	 */
	List< Module > getDeviceModules();
	
	/** This call specifies that this device will be used at its
	 *	current location.  This call is typically made on a new device,
	 *	then properties are read / set on the communication bus,
	 *	another opening call may be made.
	 *	Most feature calls will fail until this call has been made.
	 */
	void open();
	
	/** This method indicates that this device will no longer be used
	 *	close() may only be called one time after open() is called.
	 *  Typically opening/closing of applications is done on an open/closed
	 *  turn.
	 */
	void close();
	
	/** Lets the caller of this object discover if the client of this
	 *	interface has already called open()
	 */
	boolean isOpen();
	
}
