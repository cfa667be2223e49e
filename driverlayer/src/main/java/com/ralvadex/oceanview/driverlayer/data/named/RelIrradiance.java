package com.ralvadex.oceanview.driverlayer.data.named;

import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.unit.RelIrradUnitDescriptor;

/**
 * This class represents a relative irradiance quantity.
 * <p>
 * The conventional unit descriptor is units of percent maximum (%max)
 */

public class RelIrradiance extends NamedQuantity.DoubleArray
{
	/**
	 * Values are in percent of maximum, so a point at half the maximum reads 50.
	 */
	public RelIrradiance(double[] irrad) {
		super(irrad);
		unitDescriptor = new RelIrradUnitDescriptor();
	}
}
