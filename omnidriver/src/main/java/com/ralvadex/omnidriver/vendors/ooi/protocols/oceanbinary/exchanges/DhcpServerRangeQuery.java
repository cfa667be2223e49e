/*
 * Asks the device with OBP query 0x0981 for the DHCP address range of one interface and rebuilds
 * the reply as an IPv4SubnetAddress.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.api.types.IPv4SubnetAddress;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class DhcpServerRangeQuery extends OBPQueryImpl
{
	public DhcpServerRangeQuery()
	{
		super( 0x0981 );
		hints.add( new OBPControlHint() );
	}

	public IPv4SubnetAddress getServerAddressRange( TransferHelper helper, final int intfIndex ) throws ProtocolException
	{
		// We have a command argument.
		byte[] command = new byte[1];
		command[0] = (byte) intfIndex;
		// The index is stored in the inherited payload field before queryDevice is called.
		this.payload = command;

		final byte[] result = queryDevice( helper );

		// The reply needs at least five bytes: four address octets, then the prefix length; any
		// further bytes are ignored.
		if ( null != result && result.length >= 5 )
		{
			final byte[] ipAddr = new byte[4];
			System.arraycopy( result, 0, ipAddr, 0, ipAddr.length );
			final int maskLength = (int) result[4];

			return new IPv4SubnetAddress( ipAddr, maskLength );
		}
		else
			throw new ProtocolException( "Did not get back a valid IPv4 address." );
    }
}
