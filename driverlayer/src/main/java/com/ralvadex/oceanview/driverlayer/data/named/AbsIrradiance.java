package com.ralvadex.oceanview.driverlayer.data.named;

import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.unit.AbsIrradUnitDescriptor;

/**
 * This class represents a absolute irradiance quantity.
 * <p>
 * The conventional unit descriptor is mW/cm^2
 */

public class AbsIrradiance extends NamedQuantity.DoubleArray
{
	public AbsIrradiance(double[] irrad) {
		super(irrad);
		// Each instance gets its own descriptor object, so changing it affects no other quantity.
		unitDescriptor = new AbsIrradUnitDescriptor();
	}
}
