package com.ralvadex.omnidriver.common.interfaces;

/** a list of individual ProtocolCommandWrapper objects containing Protocol 
 * object instances
 */
public
interface Transfer extends Exchange, Transferable
{
	/** sets the number of milliseconds to sleep between each enclosed transfer */
	public void setSleepDelay (long millis);
}
