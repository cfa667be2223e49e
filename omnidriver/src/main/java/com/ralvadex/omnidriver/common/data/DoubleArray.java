package com.ralvadex.omnidriver.common.data;

import com.ralvadex.omnidriver.common.baseclasses.DataImpl;

/**
 * One-dimensional Data holding formatted values, such as the pixels of a spectrum. The array is
 * kept as given, not copied.
 */
public class DoubleArray extends DataImpl
{
	public DoubleArray( double[] doubleArray )
	{
		super(1);
		this.doubleArray = doubleArray;
	}

	public double[] getDoubleArray()
	{
		return this.doubleArray;
	}

	private double[] doubleArray;
}
