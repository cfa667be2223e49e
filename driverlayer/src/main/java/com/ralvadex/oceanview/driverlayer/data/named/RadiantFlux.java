package com.ralvadex.oceanview.driverlayer.data.named;

import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.unit.RadiantFluxUnitDescriptor;

/**
 * This class represents an array of radiant flux quantities
 * The conventional unit descriptor is uW.
 */

public class RadiantFlux extends NamedQuantity.DoubleArray
{
	/**
	 * Values are taken as microwatts, the unit the class doc names; none are rescaled.
	 */
	public RadiantFlux(double[] flux) {
		super(flux);
		unitDescriptor = new RadiantFluxUnitDescriptor();
	}
}
