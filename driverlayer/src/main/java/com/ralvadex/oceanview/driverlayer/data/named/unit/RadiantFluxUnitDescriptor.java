/*
 * Builds the radiant flux unit descriptor from bundle text under keys prefixed TXT_RADFLUX. It
 * reads a number pattern, display names and a preferred range.
 */
package com.ralvadex.oceanview.driverlayer.data.named.unit;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.text.DecimalFormat;

import org.openide.util.NbBundle;

public class RadiantFluxUnitDescriptor extends UnitDescriptor {
	public RadiantFluxUnitDescriptor() {
		String text;
		
		// The lookup passes CountsUnitDescriptor.class. That class is in this same package, so
		// NbBundle reads the same package bundle that a lookup by this class would read.
		text = NbBundle.getMessage( CountsUnitDescriptor.class, "TXT_RADFLUX_UNIT_DESCRIPTOR_FORMAT" );
		format = new DecimalFormat(text);
		
		quantityName = NbBundle.getMessage( CountsUnitDescriptor.class, "TXT_RADFLUX_QTY_NAME" );
		unitAbbreviation = NbBundle.getMessage( CountsUnitDescriptor.class, "TXT_RADFLUX_UNIT_ABBREVIATION" );
		unitName = NbBundle.getMessage( CountsUnitDescriptor.class, "TXT_RADFLUX_UNIT_NAME" );
		
		text = NbBundle.getMessage( CountsUnitDescriptor.class, "TXT_RADFLUX_PREFERRED_MAX" );
		// Both bounds are parsed from text with Double.parseDouble.
		preferredMax = Double.parseDouble(text);
		
		text = NbBundle.getMessage( CountsUnitDescriptor.class, "TXT_RADFLUX_PREFERRED_MIN" );
		preferredMin = Double.parseDouble(text);
	}
}
