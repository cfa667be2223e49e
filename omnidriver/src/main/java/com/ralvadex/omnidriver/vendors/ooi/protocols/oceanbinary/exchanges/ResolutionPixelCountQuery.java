package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.common.ByteConversions;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

/**
 * Runs a query on the device to get a value from the device.
 */
public class ResolutionPixelCountQuery extends OBPQueryImpl {

    public ResolutionPixelCountQuery() {
        super(0x110220);

        hints.add(new OBPControlHint());
    }

    /**
     * Called to get the latest pixel count in use.
     * @param helper handle to get the device.
     * @return current pixel count from device.
     * @throws ProtocolException for all device related exceptions.
     */
    public int getPixelCount(TransferHelper helper) throws ProtocolException {
        byte[] result = queryDevice(helper);
        // A null or empty reply is rejected here, so bytesToInteger is never called with zero
        // bytes.
        if (result == null || result.length < 1) {
            throw new ProtocolException("Did not get back a valid pixel count.");
        }

        // The whole reply is converted, whatever its length. ByteConversions decides the byte
        // order.
        return ByteConversions.bytesToInteger(result, 0, result.length);
    }
}
