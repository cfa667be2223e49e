package com.ralvadex.omnidriver.common.interfaces;

import com.ralvadex.omnidriver.common.exceptions.BusTransferException;

/** an interface implemented by Bus types and used by Protocol types
 * to transfer data to and from the device.
 */
public
interface TransferHelper
{
	/** receives data from the bus
	 *
	 * @param buf the buffer passed in to receive and return the received data
	 * @param length the number of bytes to receive
	 * @return the count of bytes available in the buffer passed as a parameter
	 */
	public int receive (byte [] buf, int length)
	throws BusTransferException;

	/** sends data to the open bus
	 *
	 * @param buf the buffer to be sent to the bus
	 * @param length the number of bytes to send
	 * @return the count of bytes sent from the buffer
	 */
	public int send (byte [] buf, int length)
	throws BusTransferException;

	/** sets a bus (such as LibUsb) in raw mode, meaning that padding and handshake 
	 * should be disabled.
	 */
	public void setRawMode (boolean raw);
}
