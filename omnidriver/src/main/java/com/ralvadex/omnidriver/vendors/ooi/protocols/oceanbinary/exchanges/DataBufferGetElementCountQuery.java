/*
 * Declares a query for the number of elements in the data buffer. It defines only its message type
 * and control hint.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class DataBufferGetElementCountQuery extends OBPQueryImpl {
    
    /** Creates a new instance of DataBufferGetElementCountQuery.
     */
    public DataBufferGetElementCountQuery() {
        super(0x00100900);
        hints.add(new OBPControlHint());

    }
    
}
