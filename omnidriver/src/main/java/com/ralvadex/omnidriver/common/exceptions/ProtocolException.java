package com.ralvadex.omnidriver.common.exceptions;

/** thrown on serious failure of the protocol classes to process a command */
public class ProtocolException extends Exception
{
	/**
	 * Checked exception declared by Transferable.transfer and rawTransfer; the mismatch and format
	 * exceptions extend it.
	 */
	public ProtocolException () { super(); }
	public ProtocolException (String msg) { super(msg); }
}
