/*
 * Declares OBP control query 0x0091, adding no reply parsing of its own.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class FPGAVersionQuery extends OBPQueryImpl
{
	public FPGAVersionQuery()
	{
		super( 0x0091 );
		hints.add( new OBPControlHint() );
    }
}
