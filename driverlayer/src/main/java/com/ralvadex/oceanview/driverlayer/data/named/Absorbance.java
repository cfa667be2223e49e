package com.ralvadex.oceanview.driverlayer.data.named;

import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.unit.AbsorbUnitDescriptor;

/**
 * This class represents an absorbance quantity.
 * The conventional unit descriptor is None.
 */

public class Absorbance extends NamedQuantity.DoubleArray
{
	public Absorbance(double[] abs) {
		super(abs);
		// Assigned after super(), so this is the descriptor an absorbance instance ends up with.
		unitDescriptor = new AbsorbUnitDescriptor();
	}
}
