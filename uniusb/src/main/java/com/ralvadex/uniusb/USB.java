package com.ralvadex.uniusb;

import com.ralvadex.ooiutils.system.OSInformation;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * USB drivers
 */
public class USB {

	// The class delegates down to the operating system specific USB driver
	public USB() {
		
		// The driver is chosen once per instance by platform, and every later call delegates to
		// it.
		if (OSInformation.isWindows()) {
			usbInterface = new UniWinUSB();
		} else if(OSInformation.isAndroid() ) {

			// On Android, setUSBFactory must be called before any USB is constructed, or
			// construction fails with this RuntimeException.
			if(USB.sUSBFactory == null) {
				throw new RuntimeException("sUSBFactory NOT initialized");
			}
			usbInterface = USB.sUSBFactory.newUSBInterface();
		} else {
			// All other platforms use UniUSB
			usbInterface = new UniUSB();
		}
	}
	
	/**
	 * returns all devices with given VID,PID
	 */
	public long[] probeDevices(int vendorID, int productID) {
		// Uses no handle, so it can be called before open.
		return this.usbInterface.getDeviceIDs(vendorID, productID);
	}
	
	
	/**
	 * If openDevice throws, no field changes and isOpen stays false.
	 */
	public void open(long deviceID) throws IOException {
		this.deviceHandle = this.usbInterface.openDevice(deviceID);
		logger.log(Level.WARNING, "Opened device with key {0}", deviceID);
		this.deviceID = deviceID;
		this.isOpen = true;
		// An exception from here on leaves the instance marked open with the handle set.
		int numEndpoints =  this.usbInterface.getUSBInterfaceDescriptor(this.deviceHandle).getNumEndpoints();
		/* determine the largest max packet size of all endpoints */
		this.maxPacketSize = 0;
		for(int i = 0; i < numEndpoints; i++) {
			USBEndpointDescriptor epDesc = this.usbInterface.getUSBEndpointDescriptor(this.deviceHandle, i);
			// The value starts at 0 on each open, so it reflects only the endpoints of the
			// device opened last.
			this.maxPacketSize = Math.max(this.maxPacketSize, epDesc.getMaxPacketSize());
		}
	}
	
	/**
	 * closes the device. The device handle and ID are left as they are.
	 */
	public void close() {
		this.usbInterface.closeDevice(this.deviceHandle);
		logger.log(Level.FINE, "Closed device with key {0}", deviceID);
		this.isOpen = false;
	}
	
	/**
	 * bulk writes / reads to endpoints 
	 * @param bulkOutPipe - endpoint to write to
	 * @param writeBytes - buffer containing bytes to write
	 * @param arrayLength - length of bytes to write
	 * @throws IOException - if the transfer fails
	 */
	public int write(int bulkOutPipe, byte[] writeBytes, int arrayLength) throws IOException {
		return this.usbInterface.bulkOut(this.deviceHandle, bulkOutPipe, writeBytes, arrayLength);
	}
	
	public int read(int bulkInPipe, byte[] readBytes, int numberOfBytesToRead) throws IOException {
		return this.usbInterface.bulkIn(this.deviceHandle, bulkInPipe, readBytes, numberOfBytesToRead);
	}
	
	public void abortPipe(int endpointIndex) throws IOException {
		this.usbInterface.abortPipe(this.deviceHandle, endpointIndex);
	}
	
	public void resetEndpoint(int endpointIndex) throws IOException {
		this.usbInterface.resetPipe(this.deviceHandle, endpointIndex);
	}
	
	public void clearStall(int endpointIndex) throws IOException {
		this.usbInterface.clearStall(this.deviceHandle, endpointIndex);
	}
	
	// Descriptor access
	public USBDeviceDescriptor getDeviceDescriptor() throws IOException {
		return this.usbInterface.getUSBDeviceDescriptor(this.deviceHandle);
	}
	
	public USBInterfaceDescriptor getInterfaceDescriptor() throws IOException {
		return this.usbInterface.getUSBInterfaceDescriptor(this.deviceHandle);
	}
	
	public USBConfigurationDescriptor getConfigurationDescriptor(int configIndex) throws IOException {
		return this.usbInterface.getUSBConfigurationDescriptor(this.deviceHandle, configIndex);
	}
	
	public USBEndpointDescriptor getEndpointDescriptor(int endpointIndex) throws IOException {
		return this.usbInterface.getUSBEndpointDescriptor(this.deviceHandle, endpointIndex);
	}

	public String getStringDescriptor(int stringIndex) throws IOException {
		return this.usbInterface.getUSBStringDescriptor(this.deviceHandle, stringIndex);
	}
	
	public boolean isOpen() {
		return this.isOpen; 
	}
	
	public int getMaxPacketSize() {
		return this.maxPacketSize;
	}
	
	
	private USBDriver usbInterface = null;
	/**
	 * Stays 0 until open succeeds; calls made before then pass 0 to the driver.
	 */
	private long deviceHandle = 0;
	private long deviceID = 0;
	private int maxPacketSize = 0;
	private boolean isOpen = false;
	static final Logger logger = Logger.getLogger(USB.class.getCanonicalName());
    /**
     * Shared by all instances and read only in the constructor, so a change affects only USB
     * objects created afterwards.
     */
    static UniUSBFactory sUSBFactory = null;
    
    public static UniUSBFactory getUSBFactory() {
    	return USB.sUSBFactory;
    }
    public static void setUSBFactory(UniUSBFactory usbFactory) {
    	USB.sUSBFactory = usbFactory;
    }
}
