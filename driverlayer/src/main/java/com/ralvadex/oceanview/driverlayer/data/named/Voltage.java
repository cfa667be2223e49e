package com.ralvadex.oceanview.driverlayer.data.named;

import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.unit.VoltageUnitDescriptor;

/**
 * This class represents a voltage quantity.
 * The conventional unit descriptor is None
 */

public class Voltage extends NamedQuantity.DoubleScalar
{
	/**
	 * A single double voltage, stored as given, with no conversion or range check.
	 */
	public Voltage(double voltage) {
		super(voltage);
		unitDescriptor = new VoltageUnitDescriptor();
	}
}
