package com.ralvadex.omnidriver.common.exceptions;

/** thrown by lower-level bus functions on detection of an I/O error condition */
public class BusTransferException extends BusException
{
	/**
	 * Declared by TransferHelper.send and receive; a BusException catch also handles it.
	 */
	public BusTransferException () { super(); }
	public BusTransferException (String msg) { super(msg); }
}
