/*
 * Declares OBP control command 0x000FFF40; it adds no payload handling of its own.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class FPGANewFirmwareCommand extends OBPCommandImpl
{
	public FPGANewFirmwareCommand()
	{
		super( 0x000FFF40 );
		hints.add( new OBPControlHint() );
    }
}
