package com.ralvadex.oceanview.driverlayer.data.named;

import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.unit.RelativeUnitDescriptor;

/**
 * This class represents an array of relative quantities.
 * <p>
 * The conventional unit descriptor is none.  Contrast with {@link Counts} or {@link Intensities}
 * to see why this class has its own unit descriptor.
 */

public class Relative extends NamedQuantity.DoubleArray
{
	/**
	 * RelativeUnitDescriptor keeps these apart from Counts even though both wrap a double array.
	 */
	public Relative(double[] counts) {
		super(counts);
		unitDescriptor = new RelativeUnitDescriptor();
	}
}
