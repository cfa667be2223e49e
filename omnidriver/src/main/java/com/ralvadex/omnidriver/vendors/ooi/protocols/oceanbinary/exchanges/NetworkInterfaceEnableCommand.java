/*
 * Enables or disables one network interface. setEnable builds the payload and sends the command in
 * the same call.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class NetworkInterfaceEnableCommand extends OBPCommandImpl
{
	public NetworkInterfaceEnableCommand()
	{
		super(2322);
		hints.add(new OBPControlHint());
	}

	/**
	 * The payload is two bytes: the interface index, keeping its low 8 bits, then 1 for enable or
	 * 0 for disable.
	 */
	public void setEnable(TransferHelper transferHelper, int intfIndex, boolean enable) throws ProtocolException
	{
		byte[] command = new byte[2];

		command[0] = (byte)intfIndex;
		command[1] = (byte)(enable ? 1 : 0);

		// The payload must be set before the send below, because the inherited sendCommandToDevice
		// transmits the payload field.
		payload = command;

		sendCommandToDevice(transferHelper);
	}
}
