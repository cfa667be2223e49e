package com.ralvadex.oceanview.driverlayer.data.named;

import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.unit.ReflectUnitDescriptor;

/**
 * This class represents a reflection spectrum quantity.
 * The conventional unit descriptor is none.
 */

public class Reflection extends NamedQuantity.DoubleArray
{
	public Reflection(double[] reflection) {
		super(reflection);
		// Reflection gets its own descriptor class rather than a shared unitless one.
		unitDescriptor = new ReflectUnitDescriptor();
	}
}
