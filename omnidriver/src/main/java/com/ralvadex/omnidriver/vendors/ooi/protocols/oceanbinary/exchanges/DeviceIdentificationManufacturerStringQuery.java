/*
 * Asks the device for its manufacturer string and decodes the reply as UTF-8. A reply shorter than
 * two bytes is rejected with a ProtocolException.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * 
 * This class is used to get the manufacturer string from the device.
 */
public class DeviceIdentificationManufacturerStringQuery extends OBPQueryImpl {
    
    /** Creates a new instance of DeviceIdentificationManufacturerStringQuery.
     */
    public DeviceIdentificationManufacturerStringQuery() {
        super(0x00000e40);
        hints.add(new OBPControlHint());
    }
    /** This gets a reference to the manufacturer string.
     * 
     */
    public String getManufacturerString(TransferHelper transferHelper) throws ProtocolException {
        // queryDevice returns the response payload through the given helper, and the check below
        // allows for that payload being null.
        byte[] responsePayload =
                queryDevice(transferHelper);
        // Null, empty and one-byte replies all fail here, so a single-byte reply is treated as an
        // error instead of being decoded.
        if (null == responsePayload || 2 > responsePayload.length) {
            throw new ProtocolException("Failed to get manufacturer string from device");

        }
        ByteBuffer wrapper = ByteBuffer.wrap(responsePayload);
        wrapper.order(ByteOrder.LITTLE_ENDIAN);
        
        // array() returns the wrapped response array itself. Every byte of the reply, including
        // any trailing zero bytes, therefore becomes part of the string.
        String returnString = new String(wrapper.array(), Charset.forName("UTF-8"));
        if(null == returnString)
        {
            throw new ProtocolException();
        }
        
        return(returnString);
      
    }
    
    
}
