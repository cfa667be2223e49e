/*
 * Holds an integer item count as a named scalar with an items unit descriptor, optionally carrying
 * preferred minimum and maximum bounds.
 */
package com.ralvadex.oceanview.driverlayer.data.named;

import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.unit.ItemsUnitDescriptor;

/**
 * This class represents an item count.
 * The conventional unit descriptor is items.
 */

public class Items extends NamedQuantity.IntScalar
{
	public Items(int itemCount) {
		super(itemCount);
		unitDescriptor = new ItemsUnitDescriptor();
	}

	/**
	 * The bounds only set preferred limits on the descriptor; a count of 12 with bounds 0 and 10
	 * is stored unchanged.
	 */
	public Items(int itemCount, int minimum, int maximum) {
		super(itemCount);
		unitDescriptor = new ItemsUnitDescriptor();
		unitDescriptor.setPreferredBoundMin(minimum);
		unitDescriptor.setPreferredBoundMax(maximum);
	}
}
