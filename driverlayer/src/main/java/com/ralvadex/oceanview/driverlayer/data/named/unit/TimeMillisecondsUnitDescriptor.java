/*
 * Sets up the millisecond time unit from localized text. It reads a number pattern, display names
 * and a preferred range, all looked up by TXT_MILLISECONDS keys in this package's bundle.
 */
package com.ralvadex.oceanview.driverlayer.data.named.unit;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.text.DecimalFormat;

import org.openide.util.NbBundle;

public class TimeMillisecondsUnitDescriptor extends UnitDescriptor {
	public TimeMillisecondsUnitDescriptor() {
		String text;
		
		// An invalid DecimalFormat pattern in the bundle makes construction throw
		// IllegalArgumentException.
		text = NbBundle.getMessage( TimeMillisecondsUnitDescriptor.class, "TXT_MILLISECONDS_UNIT_DESCRIPTOR_FORMAT" );
		format = new DecimalFormat(text);
		
		quantityName = NbBundle.getMessage( TimeMillisecondsUnitDescriptor.class, "TXT_MILLISECONDS_QTY_NAME" );
		unitAbbreviation = NbBundle.getMessage( TimeMillisecondsUnitDescriptor.class, "TXT_MILLISECONDS_UNIT_ABBREVIATION" );
		unitName = NbBundle.getMessage( TimeMillisecondsUnitDescriptor.class, "TXT_MILLISECONDS_UNIT_NAME" );
		
		text = NbBundle.getMessage( TimeMillisecondsUnitDescriptor.class, "TXT_MILLISECONDS_PREFERRED_MAX" );
		// Both bounds go through Double.parseDouble, so they must be written as plain numbers in
		// the bundle.
		preferredMax = Double.parseDouble(text);
		
		text = NbBundle.getMessage( TimeMillisecondsUnitDescriptor.class, "TXT_MILLISECONDS_PREFERRED_MIN" );
		preferredMin = Double.parseDouble(text);
	}
}
