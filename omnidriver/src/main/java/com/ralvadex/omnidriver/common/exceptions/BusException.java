package com.ralvadex.omnidriver.common.exceptions;

/** thrown by higher-level bus classes on an "API-ish" error */
public class BusException extends Exception 
{
	/**
	 * Checked exception: callers must catch or declare it. Connection and transfer errors are
	 * subtypes.
	 */
	public BusException () { super(); }
	public BusException (String msg) { super(msg); }
}
