/*
 * Declares a data buffer capacity query. No parsing is added here, so callers read the raw reply
 * through inherited query code.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class DataBufferGetCapacityQuery extends OBPQueryImpl {
    
    /** Creates a new instance of DataBufferGetCapacityQuery.
     */
    public DataBufferGetCapacityQuery() {
        super(0x00100822);
        hints.add(new OBPControlHint());

    }
    
}
