/*
 * Contract for a one-way exchange: the caller sends a message to the device through a
 * TransferHelper and gets back a boolean result.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Exchange;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;

public interface OBPCommand extends Exchange
{
	boolean sendCommandToDevice(TransferHelper helper) throws ProtocolException;
}
