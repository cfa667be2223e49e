/*
 * Query for the stored irradiance calibration, returning the raw reply bytes with no payload.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class IrradCalQuery extends OBPQueryImpl
{
	public IrradCalQuery()
	{
		super(1581057);
		hints.add(new OBPControlHint());
	}
}
