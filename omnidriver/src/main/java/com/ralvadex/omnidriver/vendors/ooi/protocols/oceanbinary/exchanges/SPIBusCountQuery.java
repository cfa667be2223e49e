/*
 * Queries the device with code 0x500000 and returns the first reply byte as an unsigned count.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class SPIBusCountQuery extends OBPQueryImpl {

    public SPIBusCountQuery() {
        super(0x500000);

        hints.add(new OBPControlHint());
    }

    public int getNumberOfSPIBuses(TransferHelper helper) throws ProtocolException {
        // Only the first reply byte is read; masking keeps it in 0..255, so a byte 0xFE reports
        // 254 rather than -2.
        byte[] result = queryDevice(helper);
        // the device reports the count as a single unsigned byte
        return result[0] & 0xff;
    }
}
