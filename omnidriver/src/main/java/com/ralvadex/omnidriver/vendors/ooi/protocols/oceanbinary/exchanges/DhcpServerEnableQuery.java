/*
 * Reads the DHCP server enable flag for one interface with OBP query 0x0980: the interface index
 * is sent as a one-byte payload and the first reply byte is the flag.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class DhcpServerEnableQuery extends OBPQueryImpl
{
	/**
	 * Constructs a DhcpServerEnableQuery (OBP message 0x0980).
	 */
	public DhcpServerEnableQuery()
	{
		super( 0x0980 );
		hints.add( new OBPControlHint() );
	}

	public boolean isDhcpServerEnabled( TransferHelper helper, final int intfIndex ) throws ProtocolException
	{
		// We have a command argument.
		byte[] intfBytes = new byte[1];
		intfBytes[0] = (byte) intfIndex;
		this.payload = intfBytes;

		final byte[] result = queryDevice( helper );

		// Any non-zero first byte counts as enabled; a null or empty reply raises
		// ProtocolException instead of returning false.
		if ( null != result && result.length >= 1 )
			return 0 != result[0];
		else
			throw new ProtocolException( "Did not get back a valid enable flag." );
    }
}
