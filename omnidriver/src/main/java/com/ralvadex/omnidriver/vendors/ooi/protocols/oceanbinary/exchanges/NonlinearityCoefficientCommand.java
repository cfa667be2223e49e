/*
 * Command that stores one nonlinearity coefficient. Its five-byte payload is an order byte
 * followed by the coefficient as a little-endian 32-bit float.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class NonlinearityCoefficientCommand extends OBPCommandImpl
{
	public NonlinearityCoefficientCommand()
	{
		super(1577233);
		hints.add(new OBPControlHint());
		// The default payload is order 0 with coefficient 1.0, which encodes as 00 00 00 80 3F.
		setCoefficient(0, 1.0);
	}

	public final void setCoefficient(int order, double coeff)
	{
		payload = new byte[5];

		// The order keeps only its low 8 bits, so 256 is sent as order 0.
		payload[0] = (byte)order;
		                                // 4 bytes
		int bits = Float.floatToIntBits( (float)coeff );

		payload[1] = (byte)(  bits & 0xff );
		payload[2] = (byte)( (bits >> 8) & 0xff );
		payload[3] = (byte)( (bits >> 16) & 0xff );
		payload[4] = (byte)( (bits >> 24) & 0xff );
	}
}
