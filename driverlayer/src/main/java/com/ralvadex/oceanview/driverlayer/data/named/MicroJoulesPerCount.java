package com.ralvadex.oceanview.driverlayer.data.named;

import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.unit.MicroJoulesPerCountUnitDescriptor;

/**
 * This class represents a response curve in microjoules per unit count.
 * The conventional unit descriptor is MJ/Count.
 */

public class MicroJoulesPerCount extends NamedQuantity.DoubleArray
{
	/**
	 * Each element is one response value in microjoules per count; the array length is not
	 * checked.
	 */
	public MicroJoulesPerCount(double[] uj) {
		super(uj);
		unitDescriptor = new MicroJoulesPerCountUnitDescriptor();
	}
}
