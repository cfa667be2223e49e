package com.ralvadex.omnidriver.common.data;

import com.ralvadex.omnidriver.common.baseclasses.DataImpl;

/**
 * One-dimensional Data holding the raw bytes of a transfer. The array is kept as given, not
 * copied.
 */
public class ByteArray extends DataImpl
{
	public ByteArray( byte[] byteArray )
	{
		super(1);
		this.byteArray = byteArray;
	}

	public byte[] getByteArray()
	{
		return this.byteArray;
	}

	private byte[] byteArray;
}
