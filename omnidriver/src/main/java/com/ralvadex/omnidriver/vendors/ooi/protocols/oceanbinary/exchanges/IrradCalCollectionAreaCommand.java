/*
 * Builds the command that stores or clears the collection area used for irradiance calibration.
 * The area is sent as a 32-bit little-endian float.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class IrradCalCollectionAreaCommand extends OBPCommandImpl
{
	public IrradCalCollectionAreaCommand()
	{
		super(1581075);
		hints.add(new OBPControlHint());
	}

	/**
	 * An empty payload is how the clearing form of this command is sent.
	 */
	public void deleteCollectionArea() { payload = new byte[0]; }

	public void setCollectionArea(double area)
	{
		byte[] data = new byte[4];

		// The double is narrowed to float before its bits are taken, so precision beyond float is
		// lost. For example, 1.0 gives bits 0x3F800000, sent as bytes 00 00 80 3F.
		int raw = Float.floatToIntBits((float)area);

		// float bits, little-endian
		data[0] = (byte)(  raw & 0xff );
		data[1] = (byte)( (raw >> 8) & 0xff );
		data[2] = (byte)( (raw >> 16) & 0xff );
		data[3] = (byte)( (raw >> 24) & 0xff );

		payload = data;
	}
}
