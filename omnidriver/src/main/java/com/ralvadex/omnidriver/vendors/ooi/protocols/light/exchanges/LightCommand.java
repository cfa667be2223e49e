/*
 * Declares an exchange that sends a command through a TransferHelper and reports the outcome as a
 * boolean, failing with ProtocolException.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.light.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Exchange;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;

public interface LightCommand extends Exchange 
{
    boolean sendCommandToDevice(TransferHelper helper) throws ProtocolException;
}
