/*
 * Declares an exchange that queries the device through a TransferHelper and returns the reply
 * text, failing with ProtocolException.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.light.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Exchange;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;

public interface LightQuery extends Exchange 
{
    public String queryDevice(TransferHelper helper) throws ProtocolException;    
}
