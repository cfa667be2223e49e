package com.ralvadex.oceanview.driverlayer.data.named;

import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.unit.DegreesCelsiusUnitDescriptor;

/**
 * This class represents a temperature quantity in degrees of Celsius.
 * The conventional unit descriptor is Degrees Celsius.
 */

public class Degrees extends NamedQuantity.DoubleScalar
{
	/**
	 * The value is taken as Celsius; no conversion is applied to the number passed in.
	 */
	public Degrees(double degrees) {
		super(degrees);
		unitDescriptor = new DegreesCelsiusUnitDescriptor();
	}
}
