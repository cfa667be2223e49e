/*
 * Moves bytes over a USB descriptor for the transfer base class, sending to one endpoint number
 * and receiving from another, each as a single USB read or write with the given buffer and length.
 * IOException is rethrown as BusTransferException with the same message.
 */
package com.ralvadex.omnidriver.common.buses.usb;

import com.ralvadex.omnidriver.common.baseclasses.TransferHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.BusTransferException;
import com.ralvadex.uniusb.USB;

import java.io.IOException;

public abstract class USBTransferHelper extends TransferHelperImpl
{

    public USBTransferHelper(USB usbDescriptor, int sendEndpoint, int receiveEndpoint)
    {
        super();
        usb = usbDescriptor;
        this.sendEndpoint = sendEndpoint;
        this.receiveEndpoint = receiveEndpoint;
    }

    /**
     * This form leaves both endpoints at 0, so a subclass using it must set sendEndpoint and
     * receiveEndpoint itself when 0 is not the endpoint it needs.
     */
    public USBTransferHelper(USB usbDescriptor)
    {
        super();
        usb = usbDescriptor;
    }

    //TransferHelperImpl overrides
    @Override
    protected int receiveOnBus(byte[] buffer, int length) throws BusTransferException
    {
        try
        {
            // The count from the USB read is returned unchanged and may be less than length.
            return usb.read(receiveEndpoint, buffer, length);
        }
        catch (IOException ex)
        {
            throw new BusTransferException(ex.getMessage());
        }
    }

    @Override
    protected int sendOnBus(byte[] buffer, int length) throws BusTransferException
    {
        try
        {
            return usb.write(sendEndpoint, buffer, length);
        }
        catch (IOException ex)
        {
            throw new BusTransferException(ex.getMessage());
        }
    }
    protected USB usb = null;
    /**
     * These zero defaults remain in force only when the one-argument constructor is used.
     */
    protected int sendEndpoint = 0;
    protected int receiveEndpoint = 0;
}
