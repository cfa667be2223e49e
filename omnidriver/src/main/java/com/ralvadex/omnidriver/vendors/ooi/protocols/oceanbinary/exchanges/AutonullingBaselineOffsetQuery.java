package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class AutonullingBaselineOffsetQuery extends OBPQueryImpl {

    public AutonullingBaselineOffsetQuery() {
        super(0x1010A1); // Get baseline offset setting in DAC counts
        hints.add(new OBPControlHint());
    }

    /**
     * @param transferHelper
     * @return integer DAC count currently programmed as the baseline offset
     * @throws ProtocolException if serial communication failed
     */
    public int getBaselineOffset(TransferHelper transferHelper) throws ProtocolException {
        byte[] result = queryDevice(transferHelper);

        if (null != result && result.length >= 4) {
            // Rebuilds a little-endian int. Masking each byte with 0xff stops sign extension, so
            // FF FF FF FF gives -1 and no stray bits spill into higher bytes.
            int baseline = (result[0] & 0xff) | ((result[1] & 0xff) << 8) | ((result[2] & 0xff) << 16) | ((result[3] & 0xff) << 24);
            return baseline;
        } else {
            throw new ProtocolException("Failed to get baseline offset from device");
        }
    }

}
