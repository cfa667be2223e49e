package com.ralvadex.oceanview.driverlayer.data.named;

import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.unit.PartialPressureUnitDescriptor;

/**
 * This class represents a pressure partial pressure quantity in Torr.
 * The conventional unit descriptor is None
 */

public class Torr extends NamedQuantity.DoubleScalar
{
	/**
	 * The value is in Torr; it is stored as given with a partial pressure descriptor.
	 */
	public Torr(double torr) {
		super(torr);
		unitDescriptor = new PartialPressureUnitDescriptor();
	}
}
