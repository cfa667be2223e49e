/*
 * Command that switches one bulb of one module on or off using a three-byte payload: module, bulb,
 * flag.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class LightSourceEnableCommand extends OBPCommandImpl
{
	public LightSourceEnableCommand()
	{
		super(8454193);
		hints.add(new OBPControlHint());
		setLightSourceEnable(0, 0, false);
	}

	public final void setLightSourceEnable(int module, int bulb, boolean enable)
	{
		// The casts keep only the low 8 bits, so a module or bulb of 256 is sent as 0.
		payload = new byte[] {(byte)module, (byte)bulb, (enable ? (byte)1 : (byte)0)};
	}
}
