/*
 * Sends OBP control command 0x0990 to set the DHCP server enable flag for one interface, using a
 * two-byte payload of interface index then flag.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class DhcpServerEnableCommand extends OBPCommandImpl
{
	public DhcpServerEnableCommand()
	{
		super( 0x0990 );
		hints.add( new OBPControlHint() );
	}

	public void setDhcpServerEnable( TransferHelper helper, final int intfIndex, final boolean enable ) throws ProtocolException
	{
		final byte[] command = new byte[2];
		// Only the low eight bits of intfIndex are sent, so 257 goes out as 1.
		command[0] = (byte) intfIndex;
		command[1] = (byte) ( enable ? 1 : 0 );

		this.payload = command;
		sendCommandToDevice( helper );
    }
}
