/*
 * Holds one serial-port handle from UniRS232 and an opened flag: open stores the handle from
 * openDevice, read and write pass it through only while the flag is set, and close clears the flag
 * before releasing the handle.
 */
package com.ralvadex.unirs232;

import java.io.IOException;

public class RS232
{
	private boolean opened;
	private UniRS232 unirs232 = null;
	private long deviceID;

	public RS232()
	{
		unirs232 = new UniRS232();
	}

	public int[] find()
	{
		return unirs232.find();
	}

	public void open(String device, int baud_rate)
		throws IOException
	{
		deviceID = unirs232.openDevice(device, baud_rate);
		opened = true;
	}

	public void close() throws IOException
	{
		// Cleared first, so later reads and writes are refused even if the native close throws.
		opened = false;
		unirs232.closeDevice(deviceID);
		deviceID = 0;
	}

	public int write(byte[] buf, int nbyte) 
		throws IOException
	{
		if( false == opened )
		{
			throw new IOException("ERROR: trying to write to an unopened port");
		}
		return unirs232.write(deviceID, buf, nbyte);
	}

	public int read(byte[] buf, int nbyte) throws IOException
	{
		if( false == opened )
		{
			throw new IOException("ERROR: trying to read from an unopened port");
		}
		return unirs232.read(deviceID, buf, nbyte);
	}

	public boolean isOpened()
	{
		return opened;
	}
}
