/*
 * Describes a device-to-host spectrum read sized to the readout length, remembering the pixel
 * count alongside it. Both arguments must be positive or construction fails before any buffer is
 * made.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOISpectrumHint;

public class ReadSpectrumExchange extends TransferImpl
{
	protected static final int OOI_SPECTROMETER_SYNCH_BYTE = 0x69;
	
	public ReadSpectrumExchange(int readoutLength, int numberOfPixels)
	{
		super();
		// Zero or negative for either argument goes to the exception branch, so no half-configured
		// object is returned.
		if (readoutLength > 0 && numberOfPixels > 0) 
		{
			hints.add(new OOISpectrumHint());
			buffer = new byte[readoutLength];
			length = readoutLength;
			direction = TransferDirection.FROM_DEVICE;
			checkBufferSize();
			this.numberOfPixels = numberOfPixels;
		}
		else 
		{
			throw new IllegalArgumentException("Readout Length and Number ofPixels must be greater than zero.");
		}
	}
	
	/**
	 * Field initializers run right after super(), before the rest of the constructor body, so this
	 * zero never overwrites the value assigned there.
	 */
	protected int numberOfPixels = 0;
}
