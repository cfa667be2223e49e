/*
 * Base class for queries. It holds the message type and an optional payload and passes both to the
 * inherited three-argument queryDevice.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;

public abstract class OBPQueryImpl extends OBPTransaction implements OBPQuery
{
	protected int messageType;
	/**
	 * Stays null unless a subclass sets it, so queries without arguments send a null payload.
	 */
	protected byte[] payload;
        
	protected OBPQueryImpl(int messageID)
	{
		messageType = messageID;
	}

	public byte[] queryDevice(TransferHelper helper) throws ProtocolException
	{
		return queryDevice(helper, messageType, payload);
	}
}
