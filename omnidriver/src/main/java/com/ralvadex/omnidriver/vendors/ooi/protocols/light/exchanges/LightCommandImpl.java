/*
 * Joins the LightTransaction base with the LightCommand contract, so one object serves wherever
 * either type is expected.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.light.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;

public class LightCommandImpl extends LightTransaction implements LightCommand
{
    @Override
    public boolean sendCommandToDevice(TransferHelper helper) throws ProtocolException 
    {
        boolean valid = false;
        
        return valid;
    }
}
