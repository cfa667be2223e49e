/*
 * Pads every USB transfer to whole 4-byte words. Sends are zero-filled up to the next multiple,
 * and short receives read the padded count, then copy back only the requested bytes.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

import com.ralvadex.omnidriver.common.buses.usb.USBTransferHelper;
import com.ralvadex.omnidriver.common.exceptions.BusTransferException;
import com.ralvadex.uniusb.USB;

public class BlazeUSBTransferHelper extends USBTransferHelper   {
    private static final int WORD_SIZE_BYTES = 4;

    public BlazeUSBTransferHelper(USB usbDescriptor, int sendEndpoint, int receiveEndpoint) {
        super(usbDescriptor, sendEndpoint, receiveEndpoint);
    }
    
    protected int sendOnBus(byte[] buffer, int length) throws BusTransferException {
        byte[] outBuffer = buffer;
        int paddedLength = length;

        if (0 != (length % WORD_SIZE_BYTES)) {
            // Rounds up to the next multiple of 4: a 10-byte send has remainder 2, so 2 zero bytes
            // make 12, while a length of 8 is sent from the caller's buffer unchanged.
            paddedLength = length + (WORD_SIZE_BYTES - (length % WORD_SIZE_BYTES));
            
            outBuffer = new byte[paddedLength];
            
            System.arraycopy(buffer, 0, outBuffer, 0, length);
        }
        
        return super.sendOnBus(outBuffer, paddedLength);
    }
    
    protected int receiveOnBus(byte[] buffer, int length) throws BusTransferException {
        if (0 != (length % WORD_SIZE_BYTES)) {
            int paddedLength = length + (WORD_SIZE_BYTES - (length % WORD_SIZE_BYTES));
            
            byte[] inBuffer = new byte[paddedLength];
            
            int result = super.receiveOnBus(inBuffer, paddedLength);
            
            // A short read fails the transfer, since all the padded bytes must have arrived before
            // the requested part is copied out.
            if (result != paddedLength) {
                throw new BusTransferException("Failed to read padded message length: " + result + " != " + paddedLength);
            }
            
            System.arraycopy(inBuffer, 0, buffer, 0, length);
            
            return length;
        } else {
            return super.receiveOnBus(buffer, length);
        }
    }
}
