package com.ralvadex.uniusb;

/**
 * 
 * The USBConfigurationDescriptor is used to store the base USB configuration descriptor information which
 * is returned when a device is initially enumerated on the USB bus.
 * 
 *
 */
public class USBConfigurationDescriptor {
	/**
	 * Every field is a Java short, which holds the one-byte USB fields (0 to 255) without loss.
	 * wTotalLength is two bytes, so values above 32767 read negative unless masked with 0xFFFF;
	 * for example, 0x8000 reads as -32768.
	 */
	private short bLength;
	private short bDescriptorType;
	private short wTotalLength;	
	private short bNumInterfaces;
	/**
	 * In USB, this is the value a host selects the configuration with; 0 means unconfigured.
	 */
	private short bConfigurationValue;
	private short iConfiguration;
	private short bmAttributes;
	/**
	 * In the USB 2.0 descriptor this byte counts units of 2 mA, so 50 means 100 mA.
	 */
	private short MaxPower;
	
	/**
	 * Constructor
	 */
	public USBConfigurationDescriptor() {
		// All fields stay zero until set. UniUSB passes an instance made here to its native
		// configuration query.
		bLength = 0;
		bDescriptorType = 0;
		wTotalLength = 0;
		bNumInterfaces = 0;
		bConfigurationValue = 0;
		iConfiguration = 0;
		bmAttributes = 0;
		MaxPower = 0;
	}
	
	/**
	 * Constructor
	 */
	public USBConfigurationDescriptor(short bLength, short bDescriptorType, short wTotalLength, short bNumInterfaces,
									  short bConfigurationValue, short iConfiguration, short bmAttributes, short MaxPower) {
		this.bLength = bLength;
		this.bDescriptorType = bDescriptorType;
		this.wTotalLength = wTotalLength;
		this.bNumInterfaces = bNumInterfaces;
		this.bConfigurationValue = bConfigurationValue;
		this.iConfiguration = iConfiguration;
		this.bmAttributes = bmAttributes;
		this.MaxPower = MaxPower;
	}
	
	/**
	 * get the maximum power
	 * @return
	 */
	public short getMaxPower() {
		return MaxPower;
	}
	
	/**
	 * set the maximum power
	 * @param MaxPower
	 */	
	public void setMaxPower(short MaxPower) {
		this.MaxPower = MaxPower;
	}
	
	/**
	 * Get the value of configuration value
	 * @return
	 */
	public short getConfigurationValue() {
		return bConfigurationValue;
	}
	
	/**
	 * Set the value of configuration
	 * @param bConfigurationValue
	 */
	public void setConfigurationValue(short bConfigurationValue) {
		this.bConfigurationValue = bConfigurationValue;
	}
	
	/**
	 * get the value of descriptor type
	 * @return
	 */
	public short getDescriptorType() {
		return bDescriptorType;
	}
	
	public void setDescriptorType(short bDescriptorType) {
		this.bDescriptorType = bDescriptorType;
	}
	
	/**
	 * get the length
	 * @return
	 */
	public short getLength() {
		return bLength;
	}
	
	/**
	 * set the length
	 * @param bLength
	 */
	public void setLength(short bLength) {
		this.bLength = bLength;
	}
	
	/**
	 * get the number of interfaces
	 * @return
	 */
	public short getNumInterfaces() {
		return bNumInterfaces;
	}
	
	/**
	 * set the number of interfaces
	 * @param bNumInterfaces
	 */
	public void setNumInterfaces(short bNumInterfaces) {
		this.bNumInterfaces = bNumInterfaces;
	}
	
	/**
	 * get attributes
	 * @return
	 */
	public short getAttributes() {
		return bmAttributes;
	}
	
	/**
	 * set attributes
	 * @param bmAttributes
	 */
	public void setAttributes(short bmAttributes) {
		this.bmAttributes = bmAttributes;
	}
	
	/**
	 * get configuration
	 * @return
	 */
	public short getConfiguration() {
		return iConfiguration;
	}
	
	/**
	 * set configuration
	 * @param iConfiguration
	 */
	public void setConfiguration(short iConfiguration) {
		this.iConfiguration = iConfiguration;
	}
	
	/**
	 * get the total length
	 * @return
	 */
	public short getTotalLength() {
		return wTotalLength;
	}
	
	/**
	 * set total length
	 * @param wTotalLength
	 */
	public void setTotalLength(short wTotalLength) {
		this.wTotalLength = wTotalLength;
	}
	
	/**
	 * return a readable string about this class
	 */
	public String toString() {
		// Output is one "name: value" line per field, each ending in a newline, with values in
		// signed decimal.
		String retval = ("bLength: " + bLength + "\n" +
						 "bDescriptorType: " + bDescriptorType + "\n" +
						 "wTotalLength: " + wTotalLength + "\n" +
						 "bNumInterfaces: " + bNumInterfaces + "\n" +
						 "bConfigurationValue: " + bConfigurationValue + "\n" +
						 "iConfiguration: " + iConfiguration + "\n" +
						 "bmAttributes: " + bmAttributes + "\n" +
						 "MaxPower: " + MaxPower + "\n");
		
		return retval;
	}
	
}
