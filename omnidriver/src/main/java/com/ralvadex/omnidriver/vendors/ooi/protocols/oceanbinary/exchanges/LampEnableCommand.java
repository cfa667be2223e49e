/*
 * Command that switches the lamp with a single payload byte: 1 for on, 0 for off.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class LampEnableCommand extends OBPCommandImpl
{
	public LampEnableCommand()
	{
		super(1115152);
		hints.add(new OBPControlHint());
		// Gives the payload a defined value, off, so sending before setLampEnable sends a zero
		// byte.
		setLampEnable(false);
	}

	public final void setLampEnable(boolean enable)
	{
		payload = new byte[] { (enable ? (byte)1 : (byte)0) };
	}
}
