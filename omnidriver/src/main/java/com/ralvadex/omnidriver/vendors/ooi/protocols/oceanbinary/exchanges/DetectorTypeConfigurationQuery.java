package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.api.constants.DetectorType;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Queries the detector type configured on the device.
 *
 */
public class DetectorTypeConfigurationQuery extends OBPQueryImpl {

    /**
     * Creates a new instance of DetectorTypeConfigurationQuery.
     */
    public DetectorTypeConfigurationQuery() {
        super(0x001c0000);
        hints.add(new OBPControlHint());
    }

    /**
     * Gets the detector type reported by the device. An unknown type value is reported as F10.
     *
     * @param transferHelper
     * @return the detector type
     * @throws ProtocolException
     */
    public DetectorType getDetectorType(TransferHelper transferHelper) throws ProtocolException {
        byte[] responsePayload =
                queryDevice(transferHelper);
        // Fewer than four bytes cannot hold the 32-bit ordinal, so the reply is rejected. Bytes
        // beyond the fourth are ignored.
        if (null == responsePayload || 4 > responsePayload.length) {
            throw new ProtocolException("Failed to get gain detector setting from device");

        }
        ByteBuffer wrapper = ByteBuffer.wrap(responsePayload);
        wrapper.order(ByteOrder.LITTLE_ENDIAN);
        int theInt = wrapper.getInt();
        DetectorType theType = null;
            try
            {
                // Relies on the DetectorType declaration order matching the numbering used by
                // setDetectorType.
                theType = DetectorType.values()[theInt]; 
            }
            catch(ArrayIndexOutOfBoundsException aoobe)
            {
                // Any value outside the ordinal range, negative ones included, falls back to F10
                // instead of failing.
                theType = DetectorType.F10;
            }
        
        
        return(theType);
      
    }
}
