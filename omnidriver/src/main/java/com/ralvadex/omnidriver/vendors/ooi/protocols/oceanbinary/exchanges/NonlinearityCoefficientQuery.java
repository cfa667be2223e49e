/*
 * Query for one nonlinearity coefficient, chosen by a one-byte order payload that defaults to 0.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class NonlinearityCoefficientQuery extends OBPQueryImpl
{
	public NonlinearityCoefficientQuery()
	{
		super(1577217);
		hints.add(new OBPControlHint());
		setOrder(0);
	}
        
	/**
	 * Replaces the payload, so the order sent is the last one set; only its low 8 bits are kept.
	 */
	public final void setOrder(int order)
	{
		payload = new byte[1];
		payload[0] = (byte)order;
	}
}
