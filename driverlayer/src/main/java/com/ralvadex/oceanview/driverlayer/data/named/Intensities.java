package com.ralvadex.oceanview.driverlayer.data.named;

import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.unit.UnitlessUnitDescriptor;

/**
 * This class represents an intensity quantity.
 * The conventional unit descriptor is none.
 */

public class Intensities extends NamedQuantity.DoubleScalar
{
	/**
	 * Holds a single double, not an array, under a unitless descriptor, unlike Counts.
	 */
	public Intensities(double counts) {
		super(counts);
		unitDescriptor = new UnitlessUnitDescriptor();
	}
}
