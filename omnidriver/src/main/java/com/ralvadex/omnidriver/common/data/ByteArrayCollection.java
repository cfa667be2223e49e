package com.ralvadex.omnidriver.common.data;

import com.ralvadex.omnidriver.common.baseclasses.DataImpl;

/**
 * Two-dimensional Data holding several raw byte arrays, one per spectrum of a high speed read.
 * The arrays are kept as given, not copied.
 */
public class ByteArrayCollection extends DataImpl
{
	public ByteArrayCollection( byte[][] byteArrays )
	{
		super(2);
		this.byteArrays = byteArrays;
	}

	public byte[][] getByteArrays()
	{
		return this.byteArrays;
	}

	private byte[][] byteArrays;
}
