/*
 * Reuses the WasatchUSB single-helper setup and changes only the product ID it reports.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

public class VentanaUSB extends WasatchUSB
{
	public VentanaUSB()
	{
		productID = USBProductInfo.OCEAN_OPTICS_VENTANA_PID;
	}
	
}
