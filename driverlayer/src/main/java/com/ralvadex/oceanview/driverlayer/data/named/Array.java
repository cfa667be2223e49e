package com.ralvadex.oceanview.driverlayer.data.named;

import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.DoubleArrayProvider;
import com.ralvadex.oceanview.driverlayer.data.named.unit.ArrayUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.interfaces.XunitConversionCompatable;

/**
 * This is an arbitrary list of numbers. It is intended as a collection container for cases
 * where more type specific collectins may not yet exist.
 */

public class Array extends NamedQuantity implements XunitConversionCompatable, DoubleArrayProvider
{
	private double[] array;
	private double[] originLengths;        // original lengths of the array before generic conversion

	/**
	 * Keeps the caller's array by reference; getElements and getAsDoubleArray both return that
	 * same array.
	 */
	public Array(double[] array) {
		this.array = array;
		unitDescriptor = new ArrayUnitDescriptor();
	}

	@Override
	public Object getElements() {
		return array;
	}

	/**
	 * Only the elements change; originLengths stays as it was and may still describe the earlier
	 * array.
	 */
	@Override
	public void setElementArray(double[] elements) {
		array = elements;
	}

	/**
	 * Null until setOriginLengths is called.
	 */
	@Override
	public double[] getOriginLengths() {
		return originLengths;
	}

	@Override
	public void setOriginLengths(double[] originLengths) {
		this.originLengths = originLengths;
	}

	@Override
	public double[] getAsDoubleArray() {
		return array;
	}
}
