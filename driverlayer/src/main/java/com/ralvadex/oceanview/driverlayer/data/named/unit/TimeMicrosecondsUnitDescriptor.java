/*
 * Describes time in microseconds. The constructor loads a DecimalFormat pattern, the quantity and
 * unit names, the abbreviation and a preferred range from the package resource bundle under keys
 * prefixed TXT_MICROSECONDS.
 */
package com.ralvadex.oceanview.driverlayer.data.named.unit;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.text.DecimalFormat;

import org.openide.util.NbBundle;

public class TimeMicrosecondsUnitDescriptor extends UnitDescriptor {
	public TimeMicrosecondsUnitDescriptor() {
		String text;
		
		// The pattern controls how numeric values of this unit are rendered as text.
		text = NbBundle.getMessage( TimeMicrosecondsUnitDescriptor.class, "TXT_MICROSECONDS_UNIT_DESCRIPTOR_FORMAT" );
		format = new DecimalFormat(text);
		
		quantityName = NbBundle.getMessage( TimeMicrosecondsUnitDescriptor.class, "TXT_MICROSECONDS_QTY_NAME" );
		unitAbbreviation = NbBundle.getMessage( TimeMicrosecondsUnitDescriptor.class, "TXT_MICROSECONDS_UNIT_ABBREVIATION" );
		unitName = NbBundle.getMessage( TimeMicrosecondsUnitDescriptor.class, "TXT_MICROSECONDS_UNIT_NAME" );
		
		text = NbBundle.getMessage( TimeMicrosecondsUnitDescriptor.class, "TXT_MICROSECONDS_PREFERRED_MAX" );
		// The preferred bounds are stored as numbers in the bundle and parsed here; non-numeric
		// text throws NumberFormatException.
		preferredMax = Double.parseDouble(text);
		
		text = NbBundle.getMessage( TimeMicrosecondsUnitDescriptor.class, "TXT_MICROSECONDS_PREFERRED_MIN" );
		preferredMin = Double.parseDouble(text);
	}
}
