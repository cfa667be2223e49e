package com.ralvadex.omnidriver.common.exceptions;

/** the command sequence is invalid */
public class ProtocolFormatException extends ProtocolException
{
	/**
	 * A ProtocolException subtype; handlers for ProtocolException also catch it.
	 */
	public ProtocolFormatException () { super(); }
	public ProtocolFormatException (String msg) { super(msg); }
}
