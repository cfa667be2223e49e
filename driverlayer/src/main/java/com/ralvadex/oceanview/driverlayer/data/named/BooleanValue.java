package com.ralvadex.oceanview.driverlayer.data.named;

import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.unit.BooleanValueUnitDescriptor;

/**
 * This class is used to represent a boolean value.
 * The conventional unit descriptor is none.
 */

public class BooleanValue extends NamedQuantity.BooleanScalar
{
	public BooleanValue(boolean value) {
		super(value);
		// Uses a boolean descriptor, not the bit one, which keeps this apart from BitValue.
		unitDescriptor = new BooleanValueUnitDescriptor();
	}
}
