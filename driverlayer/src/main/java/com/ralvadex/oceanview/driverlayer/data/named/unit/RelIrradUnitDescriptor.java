/*
 * Fills in the RelIrrad unit descriptor with a DecimalFormat built from a bundled pattern, three
 * display strings, and a preferred minimum and maximum parsed from bundle text.
 */
package com.ralvadex.oceanview.driverlayer.data.named.unit;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.text.DecimalFormat;

import org.openide.util.NbBundle;

public class RelIrradUnitDescriptor extends UnitDescriptor {
	public RelIrradUnitDescriptor() {
		String text;
		
		// The keys are resolved through the bundle of CountsUnitDescriptor's package, which is the
		// same package as this class.
		text = NbBundle.getMessage( CountsUnitDescriptor.class, "TXT_RELIRRAD_UNIT_DESCRIPTOR_FORMAT" );
		format = new DecimalFormat(text);
		
		quantityName = NbBundle.getMessage( CountsUnitDescriptor.class, "TXT_RELIRRAD_QTY_NAME" );
		unitAbbreviation = NbBundle.getMessage( CountsUnitDescriptor.class, "TXT_RELIRRAD_UNIT_ABBREVIATION" );
		unitName = NbBundle.getMessage( CountsUnitDescriptor.class, "TXT_RELIRRAD_UNIT_NAME" );
		
		text = NbBundle.getMessage( CountsUnitDescriptor.class, "TXT_RELIRRAD_PREFERRED_MAX" );
		// A missing key throws MissingResourceException before parsing starts, and a non-numeric
		// value throws NumberFormatException.
		preferredMax = Double.parseDouble(text);
		
		text = NbBundle.getMessage( CountsUnitDescriptor.class, "TXT_RELIRRAD_PREFERRED_MIN" );
		preferredMin = Double.parseDouble(text);
	}
}
