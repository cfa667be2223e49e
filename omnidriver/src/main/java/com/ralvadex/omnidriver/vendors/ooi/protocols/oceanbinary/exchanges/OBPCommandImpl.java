/*
 * Base class for commands. It holds the message type and payload and sends both through the
 * inherited three-argument sendCommandToDevice.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;

public abstract class OBPCommandImpl extends OBPTransaction implements OBPCommand
{
	protected int messageType;
        /**
         * Stays null until a subclass sets it, and is passed unchanged to each send.
         */
        protected byte[] payload = null;
        
	protected OBPCommandImpl(int messageID)
	{
		messageType = messageID;
	}

	public boolean sendCommandToDevice(TransferHelper helper) throws ProtocolException
	{
		return sendCommandToDevice(helper, messageType, payload);
	}
}
