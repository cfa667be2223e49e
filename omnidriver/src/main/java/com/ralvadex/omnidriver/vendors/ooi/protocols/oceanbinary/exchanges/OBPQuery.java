/*
 * Contract for a request-reply exchange: the device's reply comes back as raw bytes for subclasses
 * to decode.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Exchange;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;

public interface OBPQuery extends Exchange
{
	byte[] queryDevice(TransferHelper helper) throws ProtocolException;
}
