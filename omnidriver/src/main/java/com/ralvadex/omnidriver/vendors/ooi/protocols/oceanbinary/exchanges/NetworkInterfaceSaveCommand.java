/*
 * Sends the command to save the settings of one network interface, given its index as a one-byte
 * payload.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class NetworkInterfaceSaveCommand extends OBPCommandImpl
{
	public NetworkInterfaceSaveCommand()
	{
		super(2321);
		hints.add(new OBPControlHint());
	}

	public void saveSettings(TransferHelper helper, int intfIndex) throws ProtocolException
	{
		byte[] command = new byte[1];

		command[0] = (byte)intfIndex;

		// The payload is assigned before sending, because the send transmits the payload field; it
		// keeps this index afterwards.
		payload = command;

		sendCommandToDevice(helper);
	}
}
