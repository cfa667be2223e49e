/*
 * Holds the nine values of a USB interface descriptor as shorts, each readable through a getter
 * and printed by toString. Unlike the other descriptor classes here it has no setters, so values
 * come only from the constructors. UniUSB.getUSBInterfaceDescriptor builds an all-zero instance
 * with the no-argument constructor, passes it to its native query and then returns it.
 */
package com.ralvadex.uniusb;

public class USBInterfaceDescriptor {
    /**
     * Each field is a short, which can hold 0 to 255 as a positive number, where a Java byte would
     * read values above 127 as negative.
     */
    private short bLength;
    private short bDescriptorType;
    private short bInterfaceNumber;
    private short bAlternateSetting;
    private short bNumEndpoints;
    private short bInterfaceClass;
    private short bInterfaceSubClass;
    private short bInterfaceProtocol;
    private short iInterface;


    /**
     * Constructor
     */
    public USBInterfaceDescriptor() {
        // Every field starts at zero, so an instance that is never filled in reads as zero
        // throughout, including bNumEndpoints.
        bLength = 0;
        bDescriptorType = 0;
        bInterfaceNumber = 0;
        bAlternateSetting = 0;
        bNumEndpoints = 0;
        bInterfaceClass = 0;
        bInterfaceSubClass = 0;
        bInterfaceProtocol = 0;
        iInterface = 0;
    }

    /**
     * Constructor
     */
    public USBInterfaceDescriptor(short bLength, short bDescriptorType, short bInterfaceNumber, 
                                  short bAlternateSetting, short bNumEndpoints, short bInterfaceClass,
                                  short bInterfaceSubClass, short bInterfaceProtocol, short iInterface) {
        // Each argument goes to the field of the same name, so the order of these assignments,
        // where protocol comes before subclass, has no effect.
        this.bLength = bLength;
        this.bDescriptorType = bDescriptorType;
        this.bInterfaceNumber = bInterfaceNumber;
        this.bAlternateSetting = bAlternateSetting;
        this.bNumEndpoints = bNumEndpoints;
        this.bInterfaceClass = bInterfaceClass;
        this.bInterfaceProtocol = bInterfaceProtocol;
        this.bInterfaceSubClass = bInterfaceSubClass;
        this.iInterface = iInterface;
    }

    /**
     * Get the alternate setting.
     * @return
     */
    public short getAlternateSetting() {
        return bAlternateSetting;
    }
    
    /**
     * Get the descriptor type.
     * @return
     */
    public short getDescriptorType() {
        return bDescriptorType;
    }
    
    /**
     * Get the interface class.
     * @return
     */
    public short getInterfaceClass() {
        return bInterfaceClass;
    }
    
    /**
     * Get the interface number.
     * @return
     */
    public short getInterfaceNumber() {
        return bInterfaceNumber;
    }
    
    /**
     * Get the interface protocol.
     * @return
     */
    public short getInterfaceProtocol() {
        return bInterfaceProtocol;
    }
    
    /**
     * Get the interface subclass.
     * @return
     */
    public short getInterfaceSubClass() {
        return bInterfaceSubClass;
    }
    
    /**
     * Get length.
     * @return
     */
    public short getLength() {
        return bLength;
    }
    
    /**
     * Get the number of endpoints.
     * @return
     */
    public short getNumEndpoints() {
        return bNumEndpoints;
    }

    /**
     * Get the interface.
     * @return
     */
    public short getInterface() {
        return iInterface;
    }
    
    /**
     * return a string representation of this object.
     */
    public String toString() {
        // Writes one "name: value" line per field, each ending in a newline, so the string ends
        // with a trailing newline; for example, the no-argument instance starts with "bLength: 0".
        String retval = ("bLength: " + bLength + "\n" +
                         "bDescriptorType: " + bDescriptorType + "\n" +
                         "bInterfaceNumber: " + bInterfaceNumber + "\n" +
                         "bAlternateSetting: " + bAlternateSetting + "\n" +
                         "bNumEndpoints: " + bNumEndpoints + "\n" +
                         "bInterfaceClass: " + bInterfaceClass + "\n" +
                         "bInterfaceSubClass: " + bInterfaceSubClass + "\n" +
                         "bInterfaceProtocol: " + bInterfaceProtocol + "\n" +
                         "iInterface: " + iInterface + "\n");
        return retval;
    }
}
