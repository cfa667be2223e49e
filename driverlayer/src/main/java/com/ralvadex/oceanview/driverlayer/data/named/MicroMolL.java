package com.ralvadex.oceanview.driverlayer.data.named;

import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.unit.MicroMolLUnitDescriptor;

/**
 * This class represents a concentration quantity in microM/L.
 * The conventional unit descriptor is MicroMolarPerLiter.
 */

public class MicroMolL extends NamedQuantity.DoubleScalar
{
	/**
	 * The value is taken as micromoles per liter; no unit conversion is done here.
	 */
	public MicroMolL(double umolL) {
		super(umolL);
		unitDescriptor = new MicroMolLUnitDescriptor();
	}
}
