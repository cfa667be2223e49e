/*
 * Queries code 0x500001 with a one-byte bus index as payload and returns the first reply byte as
 * an unsigned count.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class SPIChipSelectCountQuery extends OBPQueryImpl {

    public SPIChipSelectCountQuery() {
        super(0x500001);
        hints.add(new OBPControlHint());
    }

    public int getNumberOfSPIChipSelects(TransferHelper helper, int busIndex) throws ProtocolException {
        byte[] iData = new byte[1];
        // The cast keeps only the low byte of busIndex, so 257 is sent as 1.
        iData[0] = (byte)busIndex;

        payload = iData;

        byte[] result = queryDevice(helper);
        // Masking maps the signed byte into 0..255.
        return result[0] & 0xff;
    }
}
