package com.ralvadex.uniusb;

public class USBDeviceDescriptor {
	private short bLength;
	private short bDescriptorType;
	/**
	 * bcdUSB and bcdDevice are binary-coded decimal: 0x0200 stands for version 2.00, but toString
	 * prints it as 512 because it uses decimal.
	 */
	private short bcdUSB;
	private short bDeviceClass;
	private short bDeviceSubClass;
	private short bDeviceProtocol;
	/**
	 * This is the maximum packet size for endpoint 0 only; other endpoints report theirs in
	 * USBEndpointDescriptor.
	 */
	private short bMaxPacketSize0;
	/**
	 * Vendor and product IDs are 16-bit and stored signed, so IDs of 0x8000 and above read
	 * negative. Mask with 0xFFFF before comparing against the int IDs given to getDeviceIDs; for
	 * example, -32768 & 0xFFFF is 0x8000.
	 */
	private short idVendor;
	private short idProduct;
	private short bcdDevice;
	/**
	 * These three are string indices to pass to USBDriver.getUSBStringDescriptor. In USB, index 0
	 * means the device supplies no such string.
	 */
	private short iManufacturer;
	private short iProduct;
	private short iSerialNumber;
	private short bNumConfigurations;

	/**
	 * Constructor.
	 */
	public USBDeviceDescriptor() {
		// All fields stay zero until set. UniUSB passes an instance made here to its native device
		// query.
		bLength = 0;
		bDescriptorType = 0;
		bcdUSB = 0;
		bDeviceClass = 0;
		bDeviceSubClass = 0;
		bDeviceProtocol = 0;
		bMaxPacketSize0 = 0;
		idVendor = 0;
		idProduct = 0;
		bcdDevice = 0;
		iManufacturer = 0;
		iProduct = 0;
		iSerialNumber = 0;
		bNumConfigurations = 0;
	}

	/**
	 * Constructor.
	 */
	public USBDeviceDescriptor(short bLength, short bDescriptorType,
			short bcdUSB, short bDeviceClass, short bDeviceSubClass,
			short bDeviceProtocol, short bMaxPacketSize0, short idVendor,
			short idProduct, short bcdDevice, short iManufacturer,
			short iProduct, short iSerialNumber, short bNumConfigurations) {
		this.bLength = bLength;
		this.bDescriptorType = bDescriptorType;
		this.bcdUSB = bcdUSB;
		this.bDeviceClass = bDeviceClass;
		this.bDeviceSubClass = bDeviceSubClass;
		this.bDeviceProtocol = bDeviceProtocol;
		this.bMaxPacketSize0 = bMaxPacketSize0;
		this.idVendor = idVendor;
		this.idProduct = idProduct;
		this.bcdDevice = bcdDevice;
		this.iManufacturer = iManufacturer;
		this.iProduct = iProduct;
		this.iSerialNumber = iSerialNumber;
		this.bNumConfigurations = bNumConfigurations;
	}

	/**
	 * Get device descriptor type.
	 * 
	 * @return
	 */
	public short getDescriptorType() {
		return bDescriptorType;
	}

	/**
	 * Set descriptor type.
	 * 
	 * @param bDescriptorType
	 */
	public void setDescriptorType(short bDescriptorType) {
		this.bDescriptorType = bDescriptorType;
	}

	/**
	 * Get device class.
	 * 
	 * @return
	 */
	public short getDeviceClass() {
		return bDeviceClass;
	}

	/**
	 * Set device class.
	 * 
	 * @param bDeviceClass
	 */
	public void setDeviceClass(short bDeviceClass) {
		this.bDeviceClass = bDeviceClass;
	}

	/**
	 * Get device protocol.
	 * 
	 * @return
	 */
	public short getDeviceProtocol() {
		return bDeviceProtocol;
	}

	/**
	 * Set device protocol.
	 * 
	 * @param bDeviceProtocol
	 */
	public void setDeviceProtocol(short bDeviceProtocol) {
		this.bDeviceProtocol = bDeviceProtocol;
	}

	/**
	 * Get the device subclass.
	 * 
	 * @return
	 */
	public short getDeviceSubClass() {
		return bDeviceSubClass;
	}

	/**
	 * Set device subclass.
	 * 
	 * @param bDeviceSubClass
	 */
	public void setDeviceSubClass(short bDeviceSubClass) {
		this.bDeviceSubClass = bDeviceSubClass;
	}

	/**
	 * Get the length of the descriptor.
	 * 
	 * @return
	 */
	public short getLength() {
		return bLength;
	}

	/**
	 * Set the length of the descriptor.
	 * 
	 * @param bLength
	 */
	public void setLength(short bLength) {
		this.bLength = bLength;
	}

	/**
	 * Get the max packet size of endpoint 0.
	 * 
	 * @return
	 */
	public short getMaxPacketSize0() {
		return bMaxPacketSize0;
	}

	/**
	 * Set the max packet size of endpoint 0.
	 * 
	 * @param bMaxPacketSize0
	 */
	public void setMaxPacketSize0(short bMaxPacketSize0) {
		this.bMaxPacketSize0 = bMaxPacketSize0;
	}

	/**
	 * Get the number of configurations.
	 * 
	 * @return
	 */
	public short getNumConfigurations() {
		return bNumConfigurations;
	}

	/**
	 * Set the number of configurations.
	 * 
	 * @param bNumConfigurations
	 */
	public void setNumConfigurations(short bNumConfigurations) {
		this.bNumConfigurations = bNumConfigurations;
	}

	/**
	 * Get the BCD revision of the device.
	 * 
	 * @return
	 */
	public short getBcdDevice() {
		return bcdDevice;
	}

	/**
	 * Set the BCD revision value of the device.
	 * 
	 * @param bcdDevice
	 */
	public void setBcdDevice(short bcdDevice) {
		this.bcdDevice = bcdDevice;
	}

	/**
	 * Get the BCD value of the USB version.
	 * 
	 * @return
	 */
	public short getBcdUSB() {
		return bcdUSB;
	}

	/**
	 * Set the BCD value of the USB version.
	 * 
	 * @param bcdUSB
	 */
	public void setBcdUSB(short bcdUSB) {
		this.bcdUSB = bcdUSB;
	}

	/**
	 * Get the index of the manufacturer name.
	 * 
	 * @return
	 */
	public short getManufacturer() {
		return iManufacturer;
	}

	/**
	 * Set the index of the manufacturer name.
	 * 
	 * @param iManufacturer
	 */
	public void setManufacturer(short iManufacturer) {
		this.iManufacturer = iManufacturer;
	}

	/**
	 * Get the index of the product name.
	 * 
	 * @return
	 */
	public short getProduct() {
		return iProduct;
	}

	/**
	 * Set the index of the product name.
	 * 
	 * @param iProduct
	 */
	public void setProduct(short iProduct) {
		this.iProduct = iProduct;
	}

	/**
	 * Get the index of the serial number.
	 * 
	 * @return
	 */
	public short getSerialNumber() {
		return iSerialNumber;
	}

	/**
	 * Set the index of the serial number.
	 * 
	 * @param iSerialNumber
	 */
	public void setSerialNumber(short iSerialNumber) {
		this.iSerialNumber = iSerialNumber;
	}

	/**
	 * Get the product ID.
	 * 
	 * @return
	 */
	public short getIdProduct() {
		return idProduct;
	}

	/**
	 * Set the product ID.
	 * 
	 * @param idProduct
	 */
	public void setIdProduct(short idProduct) {
		this.idProduct = idProduct;
	}

	/**
	 * Get the vendor ID of the device.
	 * 
	 * @return
	 */
	public short getIdVendor() {
		return idVendor;
	}

	/**
	 * Set the vendor ID of the device.
	 * 
	 * @param idVendor
	 */
	public void setIdVendor(short idVendor) {
		this.idVendor = idVendor;
	}

	/**
	 * return a string representation of this object.
	 */
	public String toString() {
		// Values print in signed decimal, so IDs and BCD fields do not appear in their usual hex
		// form.
		String retval = ("bLength: " + bLength + "\n"
				+ "bDescriptorType: " + bDescriptorType + "\n" + "bcdUSB: "
				+ bcdUSB + "\n" + "bDeviceClass: " + bDeviceClass + "\n"
				+ "bDeviceSubClass: " + bDeviceSubClass + "\n"
				+ "bDeviceProtocol: " + bDeviceProtocol + "\n"
				+ "bMaxPacketSize: " + bMaxPacketSize0 + "\n" + "idVendor: "
				+ idVendor + "\n" + "idProduct: " + idProduct + "\n"
				+ "bcdDevice: " + bcdDevice + "\n" + "iManufacturer: "
				+ iManufacturer + "\n" + "iProduct: " + iProduct + "\n"
				+ "iSeralNumber: " + iSerialNumber + "\n"
				+ "bNumConfigurations: " + bNumConfigurations + "\n");
		return retval;
	}

}
