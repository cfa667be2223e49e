package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

/**
 * RecoveryModeQuery is used by the host to detect the current mode of operation (main loader or recovery system).
 *
 */
public class RecoveryModeQuery extends OBPQueryImpl
{
    public RecoveryModeQuery()
    {
        // Sent as a control message. The reply shows whether the device runs the main loader or
        // recovery system.
        super(129);
        hints.add(new OBPControlHint());
    }
}
