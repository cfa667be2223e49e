/*
 * Builds a 3-byte 's' command carrying a temperature set point scaled to ten counts per degree
 * Celsius. setDegreesCelsius fills in the payload bytes.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;
import com.ralvadex.ooiutils.routines.ByteRoutines;

public class QESetTECSetPointExchange
	extends SetTECSetPointExchange
{
	/**
	 * Ten counts per degree gives a resolution of 0.1 °C.
	 */
	private static final double COUNTS_PER_DEGREES_C = 10.0;

	public QESetTECSetPointExchange()
	{
		super();

		// create and add the hints
		hints.add( new OOIControlHint() );

		// Populate the transfer parameters with this Exchange's values
		buffer = new byte[3];
		length = 3;
		direction = TransferDirection.TO_DEVICE;

		checkBufferSize();

		buffer[ 0 ] = (byte) 's';
	}

	public void setDegreesCelsius( double degreesCelsius )
	{
		// The cast truncates toward zero: 5.25 becomes 52.5, then 52, and -10.57 becomes -105.
		// Inputs beyond about ±3276.7 wrap when narrowed to short.
		short scaledSetPoint = (short) ( degreesCelsius * COUNTS_PER_DEGREES_C);
		buffer[ 1 ] = ByteRoutines.getLowByte(  scaledSetPoint );
		buffer[ 2 ] = ByteRoutines.getHighByte( scaledSetPoint );
	}
}
