/*
 * Builds a 3-byte control write: the command 'q' followed by a 16-bit enable flag. setTECEnable
 * fills in the flag bytes.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;
import com.ralvadex.ooiutils.routines.ByteRoutines;

public class QESetTECEnableExchange
	extends SetTECEnableExchange
{

	public QESetTECEnableExchange()
	{
		super();

		// create and add the hints
		hints.add( new OOIControlHint() );

		// Populate the transfer parameters with this Exchange's values
		buffer = new byte[3];
		length = 3;
		direction = TransferDirection.TO_DEVICE;

		checkBufferSize();

		// Bytes 1 and 2 start as zero from array initialization, so the flag reads as off until
		// setTECEnable is called.
		buffer[ 0 ] = (byte) 'q';
	}

	public void setTECEnable( boolean on )
	{
		// Only 1 or 0 is produced; it is widened to short and split into payload bytes 1 and 2.
		byte value = on ? (byte)0x0001 : (byte)0x0000 ;
		buffer[ 1 ] = ByteRoutines.getLowByte( (short)value );
		buffer[ 2 ] = ByteRoutines.getHighByte( (short)value );
	}
}
