/*
 * Decodes the reply of one OBP control query, whose message type the caller picks, as a string, a
 * flag, a 32-bit integer, a 16-bit value or a float. The two indexed methods store a one-byte
 * argument in payload first; the others do not set it, so they leave whatever an earlier indexed
 * call on the instance stored.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;
import com.ralvadex.ooiutils.routines.ByteRoutines;

/**
 * Query class designed to query various data types from device.
 */
public class GenericQuery extends OBPQueryImpl
{
	public GenericQuery( final int message )
	{
		super( message );
		hints.add( new OBPControlHint() );
    }

	public String getStringByIndex( TransferHelper helper, final int index )
	throws ProtocolException
	{
		// We have a command argument.
		byte[] command = new byte[1];
		command[0] = (byte) index;
		this.payload = command;

		final byte[] result = queryDevice( helper );

		// The bytes are decoded with the platform default charset, and an empty reply gives an
		// empty string.
		if ( null != result )
			return new String( result );
		else
			throw new ProtocolException( "Did not get back a valid string." );
	}

	public boolean getBoolean( TransferHelper helper ) throws ProtocolException
	{
		final byte[] result = queryDevice( helper );

		// Only a first byte equal to 1 gives true; 0, 2 or -1 all give false.
		if ( null != result )
			return ( 1 == (int) result[0] );
		else
			throw new ProtocolException( "Did not get back a valid boolean." );
    }

	public int getInteger( TransferHelper helper ) throws ProtocolException
	{
		final byte[] result = queryDevice( helper );

		if ( null != result )
		{
			// Bytes are passed to makeDWord from index 3 down to index 0.
			int temp = ByteRoutines.makeDWord( result[3], result[2], result[1], result[0] );
			return ( temp );
		}
		else
			throw new ProtocolException( "Did not get back a valid integer." );
    }

	public int getShort( TransferHelper helper ) throws ProtocolException
	{
		final byte[] result = queryDevice( helper );

		if ( null != result )
		{
			return ByteRoutines.makeWord( result[1], result[0] );
		}
		else
			throw new ProtocolException( "Did not get back a valid short." );
    }

	public double getDoubleByInput( TransferHelper helper, final int index ) throws ProtocolException
	{
		// We have a command argument.
		byte[] command = new byte[1];
		command[0] = (byte) index;
		this.payload = command;

		final byte[] result = queryDevice( helper );

		if ( null != result )
		{
			int temp = ByteRoutines.makeDWord( result[3], result[2], result[1], result[0] );
			// The 32 bits are read as an IEEE 754 single-precision float and widened to double, so
			// bits 0x3F800000 return 1.0.
			return ( Float.intBitsToFloat( temp ) );
		}
		else
			throw new ProtocolException( "Did not get back a valid double." );
	}
}
