/*
 * Runs one request/reply round trip: send the request bytes, read the reply into a fixed-size
 * buffer, and return the text after the last '|' as the value.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.light.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.ExchangeImpl;
import com.ralvadex.omnidriver.common.exceptions.BusException;
import com.ralvadex.omnidriver.common.exceptions.BusTransferException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;

public class LightTransaction extends ExchangeImpl
{
    private String result;    
    /**
     * Size of the buffer the reply is received into.
     */
    private static final int LEN = 64;
    
    String queryDevice(TransferHelper helper, byte[] data) throws ProtocolException
    {
        // Send the request
	try 
        {
            helper.send(data, data.length);
	} catch (BusException be) {
            throw new ProtocolException("Failed to write to bus: " + be.getMessage());
	}

        // Read the reply into a fresh buffer
	try {
            data = new byte[LEN];
            helper.receive(data, data.length);
	} catch (BusTransferException be) {
            throw new ProtocolException("Failed to read from bus: " + be.getMessage());
	}

	// trim drops leading and trailing characters at or below space, which includes any zero bytes
	// left unfilled at the end of the buffer.
	String id = new String(data).trim();

	// The value follows the last delimiter
	int index = id.lastIndexOf("|");
	// E.g. reply "gdname|Lamp" gives index 6 and result "Lamp"; a reply with no '|' gives index
	// -1, so the whole trimmed reply is returned. Each call overwrites the result field.
	result = id.substring(index+1);
        
        return result;
    }
    
    boolean sendCommandToDevice(TransferHelper helper, String messageType, byte[] msg) throws ProtocolException
    {
        return false;
    }
}
