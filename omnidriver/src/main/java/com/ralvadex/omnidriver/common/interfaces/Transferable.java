package com.ralvadex.omnidriver.common.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;

/** an interface for differentiating bus data from domain data */
public
interface Transferable
{
	/** to be implemented by subclasses to transfer data to peripherals */
	public Data transfer (TransferHelper helper)
	throws ProtocolException;

	/** performs a raw transfer of data to and from the Bus.
	 * May be overridden to perform "raw" transactions.
	 */
	public byte [] rawTransfer (TransferHelper helper)
	throws ProtocolException;
}
