/*
 * Builds the seconds time unit descriptor. Its DecimalFormat pattern, names and preferred bounds
 * are read from the package bundle under TXT_SECONDS keys when the object is created.
 */
package com.ralvadex.oceanview.driverlayer.data.named.unit;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.text.DecimalFormat;

import org.openide.util.NbBundle;

public class TimeSecondsUnitDescriptor extends UnitDescriptor {
	public TimeSecondsUnitDescriptor() {
		String text;
		
		// A missing key makes NbBundle.getMessage throw MissingResourceException, so construction
		// fails.
		text = NbBundle.getMessage( TimeSecondsUnitDescriptor.class, "TXT_SECONDS_UNIT_DESCRIPTOR_FORMAT" );
		format = new DecimalFormat(text);
		
		quantityName = NbBundle.getMessage( TimeSecondsUnitDescriptor.class, "TXT_SECONDS_QTY_NAME" );
		unitAbbreviation = NbBundle.getMessage( TimeSecondsUnitDescriptor.class, "TXT_SECONDS_UNIT_ABBREVIATION" );
		unitName = NbBundle.getMessage( TimeSecondsUnitDescriptor.class, "TXT_SECONDS_UNIT_NAME" );
		
		text = NbBundle.getMessage( TimeSecondsUnitDescriptor.class, "TXT_SECONDS_PREFERRED_MAX" );
		// Non-numeric bound text throws NumberFormatException out of the constructor.
		preferredMax = Double.parseDouble(text);
		
		text = NbBundle.getMessage( TimeSecondsUnitDescriptor.class, "TXT_SECONDS_PREFERRED_MIN" );
		preferredMin = Double.parseDouble(text);
	}
}
