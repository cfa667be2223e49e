/*
 * Reads whether gigabit operation is on for one interface: the index goes out as a one-byte
 * payload, and the first reply byte becomes a boolean.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class WiredEthernetGigabitEnableQuery extends OBPQueryImpl {

    public WiredEthernetGigabitEnableQuery() {
        super(0x0920);
        hints.add(new OBPControlHint());
    }

    public boolean isGigabitEnabled(TransferHelper helper, int intfIndex) throws ProtocolException {
        byte[] intfBytes = new byte[1];
        intfBytes[0] = (byte)intfIndex;
        payload = intfBytes;
        byte[] result = queryDevice(helper);
        if ((null == result) || (1 > result.length)) {
            throw new ProtocolException("Did not get back a valid enable flag.");
        }
        // Any nonzero byte counts as enabled, not just 1; a null or empty reply has already thrown
        // above.
        return (0x00 != result[0]);
    }
}
