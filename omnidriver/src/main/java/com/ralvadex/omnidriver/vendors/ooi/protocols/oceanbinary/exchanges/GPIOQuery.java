package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

/**
 * Base class for the GPIO read queries. The pin count sets the length of the returned array.
 */
public class GPIOQuery extends OBPQueryImpl
{
	private int numberOfGPIO;

	protected GPIOQuery( final int messageType, final int pinCount )
	{
		super( messageType );
		hints.add( new OBPControlHint() );
		numberOfGPIO = pinCount;
	}

	/**
	 * Query class representing the query for GPIO value (0x200300).
	 */
	public static class Value extends GPIOQuery
	{
		public Value( final int pinCount )
		{
			super( 0x200300, pinCount );
		}
	}

	/**
	 * Query class representing the query for GPIO output enable bits (0x200100).
	 */
	public static class OutputEnable extends GPIOQuery
	{
		public OutputEnable( final int pinCount )
		{
			super( 0x200100, pinCount );
		}
	}

	/**
	 * Query class representing the query for GPIO alternate function bits (0x200200).
	 */
	public static class AlternateFunction extends GPIOQuery
	{
		public AlternateFunction( final int pinCount )
		{
			super( 0x200200, pinCount );
		}
	}

	public boolean[] getBits( TransferHelper transferHelper ) throws ProtocolException
	{
		// Execute command and get byte array returned from device.
		final byte[] byteArray = queryDevice( transferHelper );

		// Convert bytes to integer.
		int bits = byteArray[0] & 0xFF; // This does an unsigned byte conversion on the first byte.
		// Up to four reply bytes are combined low byte first, and missing bytes leave the high
		// bits zero. A one-byte reply 0x05 gives bits 0x05.
		for (int i=1; i<=3 && byteArray.length > i; i++)
			bits = bits | ( ( byteArray[i] & 0xFF ) << 8 * i);

		// Set up output boolean array.
		boolean[] retval = new boolean[numberOfGPIO];
		// Convert integer in "bits" to boolean array.
		for (int i=0; i<numberOfGPIO; i++)
			retval[i] = ( 0 != ( bits & ( 1 << i ) ) );

		return retval;
    }
}
