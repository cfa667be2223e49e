/*
 * Writes the Ethernet MAC address of one interface with OBP command 0x0950, sending the interface
 * index followed by six address bytes.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.api.types.EthernetMACAddress;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class EthernetMACAddressCommand extends OBPCommandImpl
{
	public EthernetMACAddressCommand()
	{
		super( 0x0950 );
		hints.add( new OBPControlHint() );
	}

	public void setMACAddress( TransferHelper helper, final int intfIndex, final EthernetMACAddress addr ) throws ProtocolException
	{
		final byte[] command = new byte[7];
		command[0] = (byte) intfIndex;
		final byte[] macAddr = addr.getMACAddress();
		// Only the first six bytes are copied, so a longer array is cut short; a null or shorter
		// array throws ProtocolException before payload is changed or anything is sent.
		if ( null != macAddr && macAddr.length >= 6 )
			System.arraycopy( macAddr, 0, command, 1, 6 );
		else
		{
			String msg = "Invalid MAC address";
			if ( null != macAddr )
				msg = msg + ": " + macAddr.toString();

			throw new ProtocolException( msg );
		}

		this.payload = command;
		sendCommandToDevice( helper );
    }
}
