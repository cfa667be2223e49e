package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class ShutterQuery extends OBPQueryImpl {

    public ShutterQuery() {
        super(0x110601);
        hints.add(new OBPControlHint());
    }

    public boolean isShutterSupported(TransferHelper transferHelper) throws ProtocolException {
        byte[] byteArray = queryDevice(transferHelper);
        // A null or empty reply counts as unsupported, and any nonzero first byte counts as supported.
        if (null == byteArray || byteArray.length == 0 || byteArray[0] == 0)
            return false;

        return true;
    }
}
