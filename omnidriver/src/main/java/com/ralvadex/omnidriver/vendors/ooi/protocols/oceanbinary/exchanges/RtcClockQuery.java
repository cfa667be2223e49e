/*
 * Queries the device with code 1024 and rebuilds a long from the reply bytes, treating them as
 * little-endian and rejecting a null or empty reply.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class RtcClockQuery extends OBPQueryImpl {

    public RtcClockQuery() {
        super(1024);
        hints.add(new OBPControlHint());
    }

    public long getRtcClockValue(TransferHelper helper) throws ProtocolException {
        byte[] byteArray = queryDevice(helper);
        if (null == byteArray || 0 == byteArray.length) {
            throw new ProtocolException("Failed to read back real time clock value.");
        }

        // Each byte is masked to 0..255 before shifting to avoid sign extension; reply {0x10,
        // 0x27} gives 16 + (0x27 << 8) = 10000.
        long value = 0;
        for (int i = 0; i < byteArray.length; i++)
            value += ((long) byteArray[i] & 0xffL) << (8 * i);

        return value;
    }
}
