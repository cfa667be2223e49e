/*
 * Sends OBP command 0x0991 with an interface index and an IPv4 address with prefix length, packed
 * into six bytes.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.api.types.IPv4SubnetAddress;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class DhcpServerRangeCommand extends OBPCommandImpl
{
	public DhcpServerRangeCommand()
	{
		super( 0x0991 );
		hints.add( new OBPControlHint() );
	}

	public void addServerAddressRange( TransferHelper helper, final int intfIndex, final IPv4SubnetAddress address ) throws ProtocolException
	{
		final byte[] command = new byte[6];
		command[0] = (byte) intfIndex;

		final byte[] addrBytes = address.getAddress();
		System.arraycopy( addrBytes, 0, command, 1, 4 );
		command[5] = (byte) address.getMaskLength();

		this.payload = command;
		sendCommandToDevice( helper );
    }
}
