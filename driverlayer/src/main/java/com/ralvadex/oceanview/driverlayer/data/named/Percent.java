package com.ralvadex.oceanview.driverlayer.data.named;

import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.unit.PercentUnitDescriptor;

/**
 * This class represents a specific quantity in percent of a reference quantity.
 * The conventional unit descriptor is none.
 */

public class Percent extends NamedQuantity.DoubleScalar
{
	/**
	 * Stored as a percent, so half of the reference quantity is 50, not 0.5.
	 */
	public Percent(double percent) {
		super(percent);
		unitDescriptor = new PercentUnitDescriptor();
	}
}
