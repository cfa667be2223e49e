/*
 * Reads pixel index ranges from a device: getPixelRanges runs the subclass's query and splits the
 * reply into 4-byte integer pairs (min, max), one PixelIndexRange per pair. The nested subclasses
 * differ only in the message type they pass to the constructor.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.api.types.PixelIndexRange;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.common.ByteConversions;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public abstract class PixelRangeQuery extends OBPQueryImpl {

    protected PixelRangeQuery(int messageType) {
        super(messageType);
        this.hints.add(new OBPControlHint());
    }

    public PixelIndexRange[] getPixelRanges(TransferHelper helper)
            throws ProtocolException {
        PixelIndexRange[] retval = null;
        byte[] result = this.queryDevice(helper);
        // A null reply or one shorter than 8 bytes yields an empty array, never null; bytes past
        // the last whole multiple of 8 are ignored, so a 20-byte reply gives 2 ranges.
        if ((null != result) && (result.length >= 8)) {
            // each range is a pair of 4-byte integers (min, max)
            retval = new PixelIndexRange[result.length / 8];
            for (int range = 0; range < retval.length; range++) {
                // Range n takes min from offset 8n and max from 8n+4, so range 1 reads offsets 8
                // and 12.
                int min = ByteConversions.bytesToInteger(result, range * 8);
                int max = ByteConversions.bytesToInteger(result, range * 8 + 4);
                retval[range] = new PixelIndexRange(min, max);
            }
        } else {
            retval = new PixelIndexRange[0];
        }
        return retval;
    }

    public static class ElectronicOffset extends PixelRangeQuery {

        public ElectronicOffset() {
            super(1114659);
        }
    }

    public static class OpticalDark extends PixelRangeQuery {

        public OpticalDark() {
            super(1114658);
        }
    }

    public static class Active extends PixelRangeQuery {

        public Active() {
            super(1114657);
        }
    }
}
