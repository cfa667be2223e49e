package com.ralvadex.oceanview.driverlayer.data.named;

import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.unit.BitValueUnitDescriptor;

/**
 * This class represents an array of bit quantities.
 * The conventional unit descriptor is bit.
 */

public class Bits extends NamedQuantity.BooleanArray
{
	public Bits(boolean[] bits) {
		super(bits);
		// Shares BitValueUnitDescriptor with BitValue; there is no separate descriptor for the
		// array form.
		unitDescriptor = new BitValueUnitDescriptor();
	}
}
