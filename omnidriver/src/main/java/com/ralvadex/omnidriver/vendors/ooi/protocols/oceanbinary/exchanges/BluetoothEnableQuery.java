package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

/**
 * This class represents a Bluetooth Enable Query
 */
public class BluetoothEnableQuery extends OBPQueryImpl {

    /**
     * Creates a new instance of a BluetoothEnableQuery
     *
     */
    public BluetoothEnableQuery() {
        super(0x00000f00);
        hints.add(new OBPControlHint());
    }
    /**
     * Returns the current blue tooth enable status.
     *
     * @param transferHelper
     * @return the current Bluetooth enable status.
     * @throws ProtocolException if something goes wrong (including IOErrors), but there may
     * be a more nuanced way to deal of protocol errors (and retry) vs. cable disconnect events.
     */
    public boolean isBluetoothEnabled(TransferHelper transferHelper) throws ProtocolException {
        byte[] responsePayload =
                queryDevice(transferHelper);
        // A missing or empty reply throws instead of being read as disabled.
        if(null == responsePayload || 0 == responsePayload.length)
        {
            throw new ProtocolException("Did not get back a valid blue tooth enable status.");
        }

        // Any non-zero first byte counts as enabled. Bytes after the first are ignored.
        return( (0x00 != responsePayload[0]) );
    }
}
