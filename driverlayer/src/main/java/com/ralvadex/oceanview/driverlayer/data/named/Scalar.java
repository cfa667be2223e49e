package com.ralvadex.oceanview.driverlayer.data.named;

import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.unit.UnitlessUnitDescriptor;

/**
 * This class represents an arbitrary scalar quantity.
 * The conventional unit descriptor is none.
 */

public class Scalar extends NamedQuantity.DoubleScalar
{
	/**
	 * A single double under a unitless descriptor, for quantities with no dedicated class.
	 */
	public Scalar(double value) {
		super(value);
		unitDescriptor = new UnitlessUnitDescriptor();
	}
}
