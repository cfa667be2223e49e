package com.ralvadex.oceanview.driverlayer.data.named;

import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.unit.TransmitUnitDescriptor;

/**
 * This class represents a transmission spectrum quantity.
 * The conventional unit descriptor is none.
 */

public class Transmission extends NamedQuantity.DoubleArray
{
	/**
	 * Holds a transmission spectrum as given; the values are not rescaled or range checked.
	 */
	public Transmission(double[] xmission) {
		super(xmission);
		unitDescriptor = new TransmitUnitDescriptor();
	}
}
