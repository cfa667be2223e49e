/*
 * Declares a query for the maximum data buffer capacity. It has no decoding method, so callers
 * interpret the inherited raw reply themselves.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class DataBufferGetMaximumCapacityQuery extends OBPQueryImpl {
    
    /** Creates a new instance of DataBufferGetMaximumCapacityQuery.
     */
    public DataBufferGetMaximumCapacityQuery() {
        super(0x00100820);
        hints.add(new OBPControlHint());

    }
    
}
