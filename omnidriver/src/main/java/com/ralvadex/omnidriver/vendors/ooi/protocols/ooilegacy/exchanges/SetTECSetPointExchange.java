/*
 * Base for exchanges that send a temperature set point given in degrees Celsius.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;

public abstract class SetTECSetPointExchange extends TransferImpl 
{
	public abstract void setDegreesCelsius(double degreesCelsius);
}
