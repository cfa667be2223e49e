package com.ralvadex.oceanview.driverlayer.data.named;

import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.unit.CountsUnitDescriptor;

/**
 * This class represents an array of detector counts.
 * The conventional unit descriptor is counts.
 */

public class Counts extends NamedQuantity.DoubleArray
{
	public Counts(double[] counts) {
		super(counts);
		unitDescriptor = new CountsUnitDescriptor();
	}

	/**
	 * Min and max become preferred bounds on the descriptor; the counts themselves are never
	 * checked or clamped against them.
	 */
	public Counts(double[] counts, double minCounts, double maxCounts) {
		super(counts);
		unitDescriptor = new CountsUnitDescriptor();
		unitDescriptor.setPreferredBoundMin(minCounts);
		unitDescriptor.setPreferredBoundMax(maxCounts);
	}
}
