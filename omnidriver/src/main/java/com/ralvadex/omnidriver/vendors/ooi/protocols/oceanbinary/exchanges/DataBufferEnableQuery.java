/*
 * Declares a query for the data buffer enable state. It adds no decoding method, so its reply is
 * read with inherited query code.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class DataBufferEnableQuery extends OBPQueryImpl {
    
    /** Creates a new instance of DataBufferEnableQuery.
     */
    public DataBufferEnableQuery() {
        super(0x00100800);
        hints.add(new OBPControlHint());

    }
    
}
