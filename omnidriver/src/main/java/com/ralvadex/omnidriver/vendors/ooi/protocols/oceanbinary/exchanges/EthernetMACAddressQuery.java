/*
 * Reads the MAC address of one interface with OBP query 0x0940, sending the interface index as a
 * one-byte payload and wrapping the reply.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.api.types.EthernetMACAddress;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class EthernetMACAddressQuery extends OBPQueryImpl
{
	/**
	 * Constructs an EthernetMACaddressQuery (0x0940).
	 */
	public EthernetMACAddressQuery()
	{
		super( 0x0940 );
		hints.add( new OBPControlHint() );
	}

	public EthernetMACAddress getMACAddress( TransferHelper helper, final int intfIndex ) throws ProtocolException
	{
		// We have a command argument.
		byte[] intfBytes = new byte[1];
		intfBytes[0] = (byte) intfIndex;
		this.payload = intfBytes;

		final byte[] result = queryDevice( helper );

		// At least six reply bytes are required; the whole array, including any extra bytes, is
		// handed to the EthernetMACAddress constructor.
		if ( null != result && result.length >= 6 )
		{
			return new EthernetMACAddress( result );
		}
		else
			throw new ProtocolException( "Did not get back a valid MAC address." );
    }
}
