package com.ralvadex.oceanview.driverlayer.data.named;

import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.unit.ByteValueUnitDescriptor;

/**
 * This class is used to represent a byte value.
 * The conventional unit descriptor is none.
 */

public class ByteValue extends NamedQuantity.ByteScalar
{
	public ByteValue(byte value) {
		super(value);
		// Shares ByteValueUnitDescriptor with Bytes, so scalar and array bytes report one unit.
		unitDescriptor = new ByteValueUnitDescriptor();
	}
}
