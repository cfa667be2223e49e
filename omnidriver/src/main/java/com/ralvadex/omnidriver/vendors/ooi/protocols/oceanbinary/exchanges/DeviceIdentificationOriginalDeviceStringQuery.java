package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 *
 * This class queries the factory installed, Device specified portion of the device
 * identification information.
 *
 */
public class DeviceIdentificationOriginalDeviceStringQuery  extends OBPQueryImpl {
    
    /** Creates a new instance of DeviceIdentificationOriginalDeviceStringQuery.
     */
    public DeviceIdentificationOriginalDeviceStringQuery() {
        super(0x00000e11); 
        hints.add(new OBPControlHint());

    }
    /** Queries the original device string; the response is not decoded and null is returned.
     * @return null
     * @throws ProtocolException - when something breaks.
     * @param transferHelper TransferHelper
     */
    public String getOriginalDeviceString(TransferHelper transferHelper) throws ProtocolException {
        byte[] responsePayload =
                queryDevice(transferHelper);
        // Only the length is checked. At least four bytes are required even though the content is
        // not decoded.
        if (null == responsePayload || 4 > responsePayload.length) {
            throw new ProtocolException("Failed to get original device string from device");

        }
        ByteBuffer wrapper = ByteBuffer.wrap(responsePayload);
        wrapper.order(ByteOrder.LITTLE_ENDIAN);

        // Callers always get null on success, so null does not indicate failure. Failure is
        // reported only by the exception above.
        return(null);
    }
    
}
