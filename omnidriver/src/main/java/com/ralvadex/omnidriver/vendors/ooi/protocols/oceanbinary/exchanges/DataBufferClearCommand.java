/*
 * Builds a data buffer clear command. The constructor sets only the message type and the control
 * hint, and no payload is assigned here.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class DataBufferClearCommand extends OBPCommandImpl {
    
    /** Creates a new instance of DataBufferClearCommand.
     */
    public DataBufferClearCommand() {
        super(0x00100830);
        hints.add(new OBPControlHint());
    }
    
}
