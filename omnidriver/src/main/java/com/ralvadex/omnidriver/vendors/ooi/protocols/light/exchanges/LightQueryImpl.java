/*
 * Encodes the query message to bytes once, at construction, using the platform default charset.
 * Each queryDevice call then hands those stored bytes to LightTransaction's send-then-read cycle
 * and returns the parsed reply value.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.light.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;

public class LightQueryImpl extends LightTransaction implements LightQuery
{
    protected byte[] payload;
    
    public LightQueryImpl(String message) 
    {
        payload = message.getBytes();
    }

    @Override
    public String queryDevice(TransferHelper helper) throws ProtocolException 
    {
        return queryDevice(helper, payload);
    }   
}
