package com.ralvadex.oceanview.driverlayer.data.named;

import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.CIEColorProvider;
import com.ralvadex.oceanview.driverlayer.data.named.unit.ColorUnitDescriptor;
import com.ralvadex.spam.advancedprocessing.CIEColor;

/**
 * This class represents a CIE color quantity specified by a CIEColor object.
 * The conventional unit descriptor is none.
 */

public class Color extends NamedQuantity.Template<CIEColor> implements CIEColorProvider
{
	/**
	 * The CIEColor goes straight to the base template; getAsCIEColor returns that held value with
	 * no conversion.
	 */
	public Color(CIEColor cieColor) {
		super(cieColor);
		unitDescriptor = new ColorUnitDescriptor();
	}

	@Override
	public CIEColor getAsCIEColor() {
		return value;
	}
}
