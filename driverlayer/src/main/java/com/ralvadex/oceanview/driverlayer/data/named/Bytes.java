package com.ralvadex.oceanview.driverlayer.data.named;

import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.unit.ByteValueUnitDescriptor;

/**
 * This class represents a set of byte value.
 * The conventional unit descriptor is none.
 */

public class Bytes extends NamedQuantity.ByteArray
{
	public Bytes(byte[] bytes) {
		super(bytes);
		// Same descriptor as ByteValue; the array goes to the base class as given.
		unitDescriptor = new ByteValueUnitDescriptor();
	}
}
