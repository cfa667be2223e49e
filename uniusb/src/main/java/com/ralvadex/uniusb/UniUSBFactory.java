package com.ralvadex.uniusb;

/**
 * 
 * UniUSBFactory Is the base factory interface for generating driver instances for the systems
 * communications over the USB bus.
 *
 */
public interface UniUSBFactory 
{
	/**
	 * Implementations supply the USBDriver that callers use for all bus access.
	 */
	public USBDriver newUSBInterface(); 
}
