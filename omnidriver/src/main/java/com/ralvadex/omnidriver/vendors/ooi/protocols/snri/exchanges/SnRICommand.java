/*
 * Declares two ways to send a command: one reporting success as a boolean, one waiting a given
 * delay and then returning the device's reply as text.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Exchange;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;

public interface SnRICommand extends Exchange{
	boolean sendCommandToDevice(TransferHelper helper) throws ProtocolException;
	String sendToDeviceResponse(TransferHelper helper, long msDelay) throws ProtocolException;
}
