/*
 * Reads the target baseline from the device through queryDevice and returns it as a double.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class BaselineQuery extends OBPQueryImpl {

    public BaselineQuery() {
        super(0x101080);
        hints.add(new OBPControlHint());
    }

    public double getTargetBaseline(TransferHelper transferHelper) throws ProtocolException {
        byte[] byteArray = queryDevice(transferHelper);
        // Only the first two bytes are used, as an unsigned little-endian value from 0 to 65535;
        // for example, E8 03 gives 1000. A null reply throws NullPointerException, and a reply
        // shorter than two bytes throws ArrayIndexOutOfBoundsException.
        int baseline = (byteArray[0] & 0xff) | ((byteArray[1] & 0xff) << 8);
        return baseline;
    }
}
