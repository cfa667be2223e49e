/*
 * Reads a reply of up to 40 bytes from the device and records whether its first byte is 6, which
 * getValue reports.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRIControlHint;

public class UploadLibResponseExchange extends TransferImpl {
    private boolean value;
 
    public UploadLibResponseExchange() {
        length = 40;
        buffer = new byte[length];

        hints.add(new SnRIControlHint());
        direction = TransferDirection.FROM_DEVICE;
    }

    @Override
    public Data transfer(TransferHelper helper)
            throws ProtocolException {

        Data retval = super.transfer(helper);
 
        // Reset before each check so a true from an earlier transfer does not carry over when the
        // new reply starts with another byte.
        value = false;
        if (buffer[0] == 6) {  // expected response
            value = true;
        }
        return retval;
    }
    
    public boolean getValue() {
    	return (value);
    }

}
