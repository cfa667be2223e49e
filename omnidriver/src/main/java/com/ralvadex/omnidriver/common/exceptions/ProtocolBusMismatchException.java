package com.ralvadex.omnidriver.common.exceptions;

/** the bus does not support the protocol */
public class ProtocolBusMismatchException extends ProtocolException
{
	/**
	 * A ProtocolException subtype, so Transferable callers catching ProtocolException also get it.
	 */
	public ProtocolBusMismatchException () { super(); }
	public ProtocolBusMismatchException (String msg) { super(msg); }
}
