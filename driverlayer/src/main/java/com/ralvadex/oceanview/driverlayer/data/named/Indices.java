package com.ralvadex.oceanview.driverlayer.data.named;

import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.unit.WavelengthUnitDescriptor;

/**
 * This class represents an array of integer indices.
 * The conventional unit descriptor is wavelength.
 */

public class Indices extends NamedQuantity.IntArray
{
	public Indices(int[] indices) {
		super(indices);
		// Uses the wavelength descriptor, as the class doc states, so indices carry wavelength
		// units.
		unitDescriptor = new WavelengthUnitDescriptor();
	}
}
