package com.ralvadex.oceanview.driverlayer.data.named;

import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.unit.BitValueUnitDescriptor;

/**
 * This class represents a single bit quantity as a boolean value.
 * The conventional unit descriptor is binary.
 */

public class BitValue extends NamedQuantity.BooleanScalar
{
	/**
	 * Same descriptor class as Bits, so a single bit and a bit array report one unit.
	 */
	public BitValue(boolean value) {
		super(value);
		unitDescriptor = new BitValueUnitDescriptor();                // for convenience
	}
}
