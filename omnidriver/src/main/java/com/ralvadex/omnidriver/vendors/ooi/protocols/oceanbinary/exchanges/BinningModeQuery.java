package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

/**
 * This class represents a Binning Mode Query
 */
public class BinningModeQuery extends OBPQueryImpl {

    /**
     * Creates a new instance of BinningModeQuery
     *
     */
    public BinningModeQuery() {
        super(0x00110280);
        hints.add(new OBPControlHint());
    }

    /**
     * Returns the current binning factor.
     *
     * @throws ProtocolException in the event of communications failure (i.e. very bad, don't ignore this).
     * @return the current binning factor.
     */
    public int getBinningMode(TransferHelper helper) throws ProtocolException {
        byte[] responsePayload =
                queryDevice(helper);
        // A missing or empty reply is treated as a communication failure rather than being read as
        // a binning factor of zero.
        if (null == responsePayload || 0 == responsePayload.length) {
            throw new ProtocolException("Failed to read back current binning factor.");
        }

        // Only the first byte is used and it is read as unsigned, so values 0x80 to 0xFF come back as
        // 128 to 255. Any further bytes are ignored.
        return(responsePayload[0] & 0xFF);
    }

}
