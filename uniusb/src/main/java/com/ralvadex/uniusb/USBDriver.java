package com.ralvadex.uniusb;

import java.io.IOException;

/**
 * 
 * USBDriver is the base driver interface for handling communication over the USB bus.
 *
 */
public interface USBDriver {

	/**
	 * Gets the device id of devices connected to the computer matching the vendor 
	 * id and the product id.
	 * 
	 * @param vid vendor ID of the USB device
	 * @param pid product ID of the USB device
	 * @return IDs of device(s) detected.
	 */
	public long[] getDeviceIDs(int vid, int pid);
	/**
	 * Opens the device corresponding to the device id. The call returns the deviceHandle
	 * needed to communicate with the device.
	 * 
	 * @param deviceID
	 * @return long devicehandle
	 * @throws IOException
	 */
	public long openDevice(long deviceID) throws IOException;

	/**
	 * Closes the device. This needs to be called if using the deviceHandle with openDevice to communicate.
	 * @param deviceHandle
	 */
	public void closeDevice(long deviceHandle);

	/**
	 * 
	 * Reads data from the USB bus using the deviceHandle.
	 * 
	 * @param deviceHandle
	 * @param endpointAddress
	 * @param data
	 * @param numberOfBytes
	 * @throws IOException if no data can be read.
	 * @return the number of bytes returned.
	 */
	public int bulkIn(long deviceHandle, int endpointAddress, byte[] data, int numberOfBytes) throws IOException;

	/**
	 * 
	 * Sends the data as bytes over the USB bus using the bulk protocol.
	 * 
	 * @param deviceHandle
	 * @param endpointAddress
	 * @param data
	 * @param numberOfBytes
	 * @throws IOException if no data can be written
	 * @return the number of bytes sent
	 */
	public int bulkOut(long deviceHandle, int endpointAddress, byte[] data, int numberOfBytes) throws IOException;

	/**
	 * This function resets the USB pipe.
	 * @param deviceHandle
	 * @param endpointAddress
	 * @throws IOException
	 */
	public void resetPipe(long deviceHandle, int endpointAddress) throws IOException;

	/**
	 * This function clears a stall on the pipe.
	 * @param deviceHandle
	 * @param pipe
	 * @throws IOException
	 */
	public void clearStall(long deviceHandle, int pipe) throws IOException;

	/**
	 * 
	 * Aborts the USB pipe.
	 * @param deviceHandle
	 * @param pipe
	 * @throws IOException
	 */
	public void abortPipe(long deviceHandle, int pipe) throws IOException;
	
	/**
	 * 
	 * Queries the connected USB device for its configuration descriptor.
	 * 
	 * 
	 * @param deviceHandle
	 * @param configNumber
	 * @throws IOException
	 * @return a USB Configuration Descriptor.
	 */
	public USBConfigurationDescriptor getUSBConfigurationDescriptor(long deviceHandle, int configNumber) throws IOException;
	
	/**
	 * 
	 * Queries the connected USB device for its device descriptor.
	 * 
	 * @param deviceHandle
	 * @throws IOException
	 * @return a USB Device Descriptor.
	 */
	public USBDeviceDescriptor getUSBDeviceDescriptor(long deviceHandle) throws IOException;
	
	/**
	 * 
	 * Queries the connected USB Device for its endpoint descriptor.
	 * 
	 * 
	 * @param deviceHandle
	 * @param pipe
	 * @throws IOException
	 * @return a USB Endpoint Descriptor.
	 */
	public USBEndpointDescriptor getUSBEndpointDescriptor(long deviceHandle, int pipe) throws IOException;

	/**
	 * 
	 * Queries the connected USB Device for its interface descriptor.
	 * 
	 * @param deviceHandle
	 * @throws IOException
	 * @return a USB Interface Descriptor.
	 */
	public USBInterfaceDescriptor getUSBInterfaceDescriptor(long deviceHandle) throws IOException;
	
	/**
	 * 
	 * Queries the connected USB device for its string descriptor.
	 * 
	 * @param deviceHandle
	 * @param index The USB descriptor string index.
	 * @throws IOException
	 * @return a string corresponding to the string descriptor.
	 */
	public String getUSBStringDescriptor(long deviceHandle, int index) throws IOException;
}
