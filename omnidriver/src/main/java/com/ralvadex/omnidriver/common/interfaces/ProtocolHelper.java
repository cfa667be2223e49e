package com.ralvadex.omnidriver.common.interfaces;

/** a protocol access interface for Features, allowing access to the Protocol
 * object currently supported by the Driver.
 */
public
interface ProtocolHelper
{
	/** get a copy of protocol */
	public Protocol getProtocol ();
}
