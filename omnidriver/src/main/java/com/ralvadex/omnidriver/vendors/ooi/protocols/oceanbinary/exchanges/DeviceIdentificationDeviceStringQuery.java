package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * This class allows to read the Device specified portion of the device
 * identification information. 
 *
 */
public class DeviceIdentificationDeviceStringQuery  extends OBPQueryImpl {
    
    /** Creates a new instance of DeviceIdentificationDeviceStringQuery.
     */
    public DeviceIdentificationDeviceStringQuery() {
        super(0x00000e41);
        hints.add(new OBPControlHint());

    }
    /** Gets the device string associated with the device.
     * @return deviceString
     * @throws ProtocolException - when something breaks.
     * @param transferHelper TransferHelper
     */
    public String getDeviceString(TransferHelper transferHelper) throws ProtocolException {
        byte[] responsePayload =
                queryDevice(transferHelper);
        // Replies shorter than two bytes are rejected, so a one-byte string cannot be read back.
        if (null == responsePayload || 2 > responsePayload.length) {
            throw new ProtocolException("Failed to get device string from device");

        }
        ByteBuffer wrapper = ByteBuffer.wrap(responsePayload);
        wrapper.order(ByteOrder.LITTLE_ENDIAN);
        
        String returnString = new String(wrapper.array(), Charset.forName("UTF-8"));
        if(null == returnString)
        {
            throw new ProtocolException();
        }
        
        return(returnString);
      
    }
    
}
