/*
 * Describes the micron unit by reading its number pattern, quantity name, abbreviation, unit name
 * and preferred display range from this package's resource bundle, so the text and bounds can
 * change without recompiling.
 */
package com.ralvadex.oceanview.driverlayer.data.named.unit;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.text.DecimalFormat;

import org.openide.util.NbBundle;

public class MicronUnitDescriptor extends UnitDescriptor {
	public MicronUnitDescriptor() {
		String text;
		
		// The bundle text must be a valid DecimalFormat pattern, or the DecimalFormat constructor
		// throws IllegalArgumentException.
		text = NbBundle.getMessage( MicronUnitDescriptor.class, "TXT_MICRON_UNIT_DESCRIPTOR_FORMAT" );
		format = new DecimalFormat(text);
		
		quantityName = NbBundle.getMessage( MicronUnitDescriptor.class, "TXT_MICRON_QTY_NAME" );
		unitAbbreviation = NbBundle.getMessage( MicronUnitDescriptor.class, "TXT_MICRON_UNIT_ABBREVIATION" );
		unitName = NbBundle.getMessage( MicronUnitDescriptor.class, "TXT_MICRON_UNIT_NAME" );
		
		text = NbBundle.getMessage( MicronUnitDescriptor.class, "TXT_MICRON_PREFERRED_MAX" );
		// Bound text must parse as a double, for example "100" gives 100.0; other text throws
		// NumberFormatException out of the constructor.
		preferredMax = Double.parseDouble(text);
		
		text = NbBundle.getMessage( MicronUnitDescriptor.class, "TXT_MICRON_PREFERRED_MIN" );
		preferredMin = Double.parseDouble(text);
	}
}
