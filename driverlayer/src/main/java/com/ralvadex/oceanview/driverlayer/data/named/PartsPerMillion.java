package com.ralvadex.oceanview.driverlayer.data.named;

import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.unit.PPMUnitDescriptor;

/**
 * This class represents a parts per million quantity.
 * The conventional unit descriptor is "parts per million" or ppm.
 */

public class PartsPerMillion extends NamedQuantity.DoubleScalar
{
	/**
	 * The number is stored as parts per million; a fraction of 0.001 would be 1000.
	 */
	public PartsPerMillion(double ppm) {
		super(ppm);
		unitDescriptor = new PPMUnitDescriptor();
	}
}
