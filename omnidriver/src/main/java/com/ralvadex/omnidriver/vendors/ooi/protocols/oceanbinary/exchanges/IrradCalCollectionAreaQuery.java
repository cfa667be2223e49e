/*
 * Query for the stored irradiance collection area, returning the inherited raw reply bytes with no
 * payload.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class IrradCalCollectionAreaQuery extends OBPQueryImpl
{
	public IrradCalCollectionAreaQuery()
	{
		super(1581059);
		hints.add(new OBPControlHint());
	}
}
