/*
 * Serves as the base for USB buses, supplying the USB bus family and a USB descriptor created with
 * each instance for subclasses to open and use; open, close and helper choice are left to
 * subclasses.
 */
package com.ralvadex.omnidriver.common.buses.usb;

import com.ralvadex.omnidriver.api.buses.BusAttributes;
import com.ralvadex.omnidriver.api.constants.families.BusFamilies;
import com.ralvadex.omnidriver.api.constants.families.BusFamily;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.DeviceLocationProber;
import com.ralvadex.uniusb.USB;

public abstract class USBInterface implements Bus, DeviceLocationProber
{

    public USB getUSBDescriptor()
    {
        return usb;
    }

    //Bus overrides
    @Override
    public BusFamily getBusFamily()
    {
        return BusFamilies.USB_BUS;
    }

    @Override
    public BusAttributes getAttributes()
    {
        return null;
    }
    /**
     * Created with the object, so getUSBDescriptor returns a descriptor unless a subclass replaces
     * this field.
     */
    protected USB usb = new USB();
}
