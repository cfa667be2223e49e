/*
 * Loads the native serial library once, when the class loads, and wraps its functions; the read,
 * write and close wrappers identify a port by the long handle that openDevice returns. openDevice
 * is the only method with extra logic: it flushes both buffers, sets the baud rate, and closes the
 * handle itself on failure, so callers never hold a half-opened port.
 */
package com.ralvadex.unirs232;

import com.ralvadex.ooiutils.system.OSInformation;

import java.io.IOException;

public class UniRS232
{
	static
	{
		// On Android no library is loaded here.
		if (!OSInformation.isAndroid()) {
			String [] nativepaths = OSInformation.getNativeSuffixOrder();

			String basename = new String("NatRS232");
			boolean loaded = false;
			// try each platform-specific library name until one loads
			for( int idx = 0; idx < nativepaths.length && false == loaded; idx++ )
			{
				try {
					System.loadLibrary(basename + nativepaths[idx]);
					loaded = true;
				} catch (Throwable t) {
				}
			}

			// The error message names every attempted library, comma-separated; two suffixes give
			// " NatRS232<first>, NatRS232<second>".
			if( false == loaded )
			{
				String paths = new String();
				for( int idx = 0; idx < nativepaths.length; idx++ )
				{
					paths = paths + " " + basename + nativepaths[idx];
					if( (idx+1) < nativepaths.length )
						paths = paths + ",";
				}
				throw new RuntimeException("Failed to load any native library for RS232.  Tried base filenames:" + paths );
			}
		}
	}

	native long NatRS232OpenDevice(String name)
		throws IOException;
	native void NatRS232CloseDevice(long handle)
		throws IOException;
	native int  NatRS232Read(long handle, byte[] buffer, int size)
		throws IOException;
	native int  NatRS232Write(long handle, byte[] buffer, int size)
		throws IOException;
	native int  NatRS232SetBaudRate(long handle, int baud)
		throws IOException;
	native void NatRS232ClearInputBuffer(long handle)
		throws IOException;
	native void NatRS232ClearOutputBuffer(long handle)
		throws IOException;
	native void NatRS232WaitForWrite(long handle)
		throws IOException;
	native int[] NatRS232QueryPorts();

	public UniRS232() {};

	public int[] find()
	{
		return NatRS232QueryPorts();
	}

	public long openDevice(String device, int baud_rate)
		throws IOException
	{
        long handle = NatRS232OpenDevice(device);

		int actual_baud;
		try {
			NatRS232ClearInputBuffer(handle);
			NatRS232ClearOutputBuffer(handle);

			actual_baud = NatRS232SetBaudRate(handle, baud_rate);
		} catch (IOException e) {
			// The caller never receives this handle, so it is closed here.
			try {
				NatRS232CloseDevice(handle);
			} catch (IOException ce) {
				// A failing close is attached to the original error instead of replacing it.
				e.addSuppressed(ce);
			}
			throw e;
		}
		// The driver returns the rate it actually set; asking for 115200 and getting 57600 closes
		// the port and fails rather than running at the wrong speed.
		if( actual_baud != baud_rate )
		{
			NatRS232CloseDevice(handle);
			throw new IOException("Failed to set desired baud rate ("+baud_rate+"), closing port");
		}
		return handle;
	}

	public void closeDevice(long handle)
		throws IOException
	{
		NatRS232CloseDevice(handle);
	}

	public int read(long handle, byte[] buf, int nbyte)
		throws IOException
	{
		return NatRS232Read(handle, buf, nbyte);
	}

	public int write(long handle, byte[] buf, int nbyte)
		throws IOException
	{
		return NatRS232Write(handle, buf, nbyte);
	}
}
