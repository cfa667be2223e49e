package com.ralvadex.uniusb;

/**
 * An endpoint descriptor is information about an endpoint in the USB bus. This is used to help
 * keep track of the states of the endpoints on a USB device.
 * 
 *
 */
public class USBEndpointDescriptor {
	private short bLength;
	private short bDescriptorType;
	/**
	 * In USB, bit 7 gives the direction (1 = IN, toward the host) and bits 0-3 give the endpoint
	 * number, so 0x82 is IN endpoint 2.
	 */
	private short bEndpointAddress;
	/**
	 * Bits 0-1 select the transfer type; the value 2 means bulk.
	 */
	private short bmAttributes;
	/**
	 * This two-byte field is stored signed. USB 2.0 uses bits 0-10 for the size, e.g. 512 for a
	 * high-speed bulk endpoint.
	 */
	private short wMaxPacketSize;
	private short bInterval;
	
	/**
	 * An endpoint descriptor with no values.
	 */
	public USBEndpointDescriptor() {
		// All fields stay zero until set. UniUSB passes an instance made here to its native
		// endpoint query.
		bLength = 0;
		bDescriptorType = 0;
		bEndpointAddress = 0;
		bmAttributes = 0;
		wMaxPacketSize = 0;
		bInterval = 0;
	}
	
	/**
	 * 
	 * @param bLength
	 * @param bDescriptorType
	 * @param bEndpointAddress
	 * @param bmAttributes
	 * @param wMaxPacketSize
	 * @param bInterval
	 */
	public USBEndpointDescriptor(short bLength, short bDescriptorType,
			short bEndpointAddress, short bmAttributes, short wMaxPacketSize,
			short bInterval) {
		this.bLength = bLength;
		this.bDescriptorType = bDescriptorType;
		this.bEndpointAddress = bEndpointAddress;
		this.bmAttributes = bmAttributes;
		this.wMaxPacketSize = wMaxPacketSize;
		this.bInterval = bInterval;
	}

	/**
	 * get the descriptor type
	 * @return
	 */
	public short getDescriptorType() {
		return bDescriptorType;
	}
	
	/**
	 * set descriptor type
	 * @param bDescriptorType
	 */
	public void setDescriptorType(short bDescriptorType) {
		this.bDescriptorType = bDescriptorType;
	}
	
	/**
	 * get endpoint address
	 * @return
	 */
	public short getEndpointAddress() {
		return bEndpointAddress;
	}
	
	/**
	 * set endpoint address
	 * @param bEndpointAddress
	 */
	public void setEndpointAddress(short bEndpointAddress) {
		this.bEndpointAddress = bEndpointAddress;
	}
	
	/**
	 * get interval
	 * @return
	 */
	public short getInterval() {
		return bInterval;
	}
	
	/**
	 * set interval
	 * @param bInterval
	 */
	public void setInterval(short bInterval) {
		this.bInterval = bInterval;
	}
	
	/**
	 * get length
	 * @return
	 */
	public short getLength() {
		return bLength;
	}
	
	/**
	 * set length
	 * @param bLength
	 */
	public void setLength(short bLength) {
		this.bLength = bLength;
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
	 * get max packet size
	 * @return
	 */
	public short getMaxPacketSize() {
		return wMaxPacketSize;
	}
	
	/**
	 * set packet size
	 * @param wMaxPacketSize
	 */
	public void setMaxPacketSize(short wMaxPacketSize) {
		this.wMaxPacketSize = wMaxPacketSize;
	}		
	
	/**
	 * return a string description of the endpoint descriptor
	 */
	public String toString() {
		String retval = ("bLength: " + bLength + "\n" +
				         "bDescriptor Type: " + bDescriptorType + "\n" +
				         "bEndpointAddress: " + bEndpointAddress + "\n" +
				         "bmAttributes: " + bmAttributes + "\n" +
				         "wMaxPacketSize: " + wMaxPacketSize + "\n" +
				         "bInterval: " + bInterval + "\n");
		
		return retval;
	}
}
