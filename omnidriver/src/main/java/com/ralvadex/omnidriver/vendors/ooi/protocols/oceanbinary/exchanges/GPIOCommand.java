package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;
import com.ralvadex.ooiutils.routines.ByteRoutines;

/**
 * Base class for the GPIO set commands. Each subclass fixes the message type, and the pin count
 * fixes how many flags setBits accepts.
 */
public class GPIOCommand extends OBPCommandImpl
{
	private int numberOfGPIO;

	protected GPIOCommand( final int messageType, final int pinCount )
	{
		super( messageType );
		hints.add( new OBPControlHint() );
		numberOfGPIO = pinCount;
	}

	/**
	 * Command class representing the "set" GPIO value command (0x200310).
	 */
	public static class Value extends GPIOCommand
	{
		public Value( final int pinCount )
		{
			super( 0x200310, pinCount );
		}
	}

	/**
	 * Command class representing the "set" GPIO output enable bits command (0x200110).
	 */
	public static class OutputEnable extends GPIOCommand
	{
		public OutputEnable( final int pinCount )
		{
			super( 0x200110, pinCount );
		}
	}

	/**
	 * Command class representing the "set" GPIO alternate function bits command (0x200210).
	 */
	public static class AlternateFunction extends GPIOCommand
	{
		public AlternateFunction( final int pinCount )
		{
			super( 0x200210, pinCount );
		}
	}

	/**
	 * Writes every pin: the mask gets one bit per pin. With 3 pins, flags {true,false,true} give
	 * bits 0x5 and mask 0x7.
	 */
	public void setBits( TransferHelper helper, final boolean[] flags ) throws ProtocolException
	{
		// Validate input flags.
		if ( null == flags
				|| flags.length != numberOfGPIO )
			throw new ProtocolException( "Invalid bits argument" );

		// Set up the bits & mask integers.
		int bits = 0;
		int bitmask = 0;

		// Aggregate flags into bits and mask.
		for (int i=0; i<flags.length; i++)
		{
			if ( flags[i] )
				bits = ( bits | ( 1 << i ) );

			// The mask bit is set for every pin, even when its flag is false, so false flags are
			// actively written as 0.
			bitmask = (bitmask | ( 1 << i ));
		}

		// See subroutine for handling mask and bits.
		setBitsAndMask( helper, bits, bitmask );
    }

	/**
	 * Changes only the pins whose mask entry is true. For example, flags {true,true} with mask
	 * {false,true} give bits 0x3 and mask 0x2, so pin 0 stays as it is.
	 */
	public void setBits( TransferHelper helper, final boolean[] flags, final boolean[] mask ) throws ProtocolException
	{
		// Validate input flags.
		if ( null == flags
				|| flags.length != numberOfGPIO )
			throw new ProtocolException( "Invalid bits argument" );

		// Validate mask.
		if ( null == mask
				|| mask.length != flags.length )
			throw new ProtocolException( "Invalid mask argument" );

		// Set up the bits integer.
		int bits = 0;
		int bitmask = 0;

		// Aggregate flags into integer bits and mask.
		for (int i=0; i<flags.length; i++)
		{
			if ( flags[i] )
				bits = ( bits | ( 1 << i ) );

			if ( mask[i] )
				bitmask = ( bitmask | ( 1 << i ) );
		}

		// See subroutine for handling mask and bits.
		setBitsAndMask( helper, bits, bitmask );
    }

	/**
	 * The payload is 8 bytes: bits, then mask, each a 32-bit value sent low byte first. Bits
	 * 0x00000105 go out as 05 01 00 00.
	 */
	protected void setBitsAndMask( TransferHelper helper, final int bits, final int bitmask ) throws ProtocolException
	{
		// Set up the byte array for the bits and mask.
		byte[] data = new byte[8];
		// Bits goes in the first 4 bytes.
		data[0] = ByteRoutines.getLowByte( ByteRoutines.getLowWord( bits ) );
		data[1] = ByteRoutines.getHighByte( ByteRoutines.getLowWord( bits ) );
		data[2] = ByteRoutines.getLowByte( ByteRoutines.getHighWord( bits ) );
		data[3] = ByteRoutines.getHighByte( ByteRoutines.getHighWord( bits ) );

		// Mask goes in the second 4 bytes.
		data[4] = ByteRoutines.getLowByte( ByteRoutines.getLowWord( bitmask ) );
		data[5] = ByteRoutines.getHighByte( ByteRoutines.getLowWord( bitmask ) );
		data[6] = ByteRoutines.getLowByte( ByteRoutines.getHighWord( bitmask ) );
		data[7] = ByteRoutines.getHighByte( ByteRoutines.getHighWord( bitmask ) );

		// Set the command payload and send the command to the device.
		this.payload = data;
		sendCommandToDevice( helper );
    }
}
