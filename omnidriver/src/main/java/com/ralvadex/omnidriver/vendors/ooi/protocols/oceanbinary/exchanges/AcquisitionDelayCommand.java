/*
 * Builds a control-hinted command that carries an acquisition delay in microseconds as a four-byte
 * payload. The constructor sets a zero delay, so a payload exists before any setter call.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;
import com.ralvadex.ooiutils.routines.ByteRoutines;

public class AcquisitionDelayCommand extends OBPCommandImpl {
	public AcquisitionDelayCommand() {
		super(0x110510);
		hints.add(new OBPControlHint());
		
		// Default payload: zero delay
		setAcquisitionDelayMicroseconds(0);
	}
	
	public final void setAcquisitionDelayMicroseconds(int microseconds) {
		byte[] iData = new byte[4];
		// The bytes go in this order: the low and then the high byte of the low word, followed by
		// the low and then the high byte of the high word.
		iData[0] = ByteRoutines.getLowByte(ByteRoutines.getLowWord(microseconds));
		iData[1] = ByteRoutines.getHighByte(ByteRoutines.getLowWord(microseconds));
		iData[2] = ByteRoutines.getLowByte(ByteRoutines.getHighWord(microseconds));
		iData[3] = ByteRoutines.getHighByte(ByteRoutines.getHighWord(microseconds));
		payload = iData;
	}
}
