package com.ralvadex.omnidriver.common.exceptions;

/** the bus cannot connect to the specified device (bus address) */
public class BusConnectionException extends BusException
{
	/**
	 * Extends BusException, so a catch of BusException also handles connection failures.
	 */
	public BusConnectionException () { super(); }
	public BusConnectionException (String msg) { super(msg); }
}
