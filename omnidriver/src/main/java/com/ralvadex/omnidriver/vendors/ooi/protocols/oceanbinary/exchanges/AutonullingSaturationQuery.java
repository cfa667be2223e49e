/*
 * Reads the autonulling saturation setting back through queryDevice and rebuilds an int from the
 * first four reply bytes.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class AutonullingSaturationQuery extends OBPQueryImpl {

    public AutonullingSaturationQuery() {
        super(0x1010A0); // Get saturation setting
        hints.add(new OBPControlHint());
    }

    /**
     * @param transferHelper
     * @return integer saturation value currently programmed in the device
     * @throws ProtocolException if serial communication failed
     */
    public int getSaturation(TransferHelper transferHelper) throws ProtocolException {
        byte[] result = queryDevice(transferHelper);

        // A null reply, or one shorter than four bytes, raises ProtocolException. Bytes after the
        // fourth are ignored.
        if (null != result && result.length >= 4) {
            // Each byte is masked with 0xff before shifting, so sign extension can't spill into
            // higher bytes. For example, 60 EA 00 00 gives 0xEA60, which is 60000.
            int saturation = (result[0] & 0xff) | ((result[1] & 0xff) << 8) | ((result[2] & 0xff) << 16) | ((result[3] & 0xff) << 24);
            return saturation;
        } else {
            throw new ProtocolException("Failed to get saturation setting from device");
        }
    }

}
