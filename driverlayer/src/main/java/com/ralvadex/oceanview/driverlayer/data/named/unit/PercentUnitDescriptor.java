/*
 * Sets up the percent unit. The formatting pattern, names and preferred bounds are read once, at
 * construction, from the localized bundle and stored in fields the base class holds.
 */
package com.ralvadex.oceanview.driverlayer.data.named.unit;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.text.DecimalFormat;

import org.openide.util.NbBundle;

public class PercentUnitDescriptor extends UnitDescriptor {
	public PercentUnitDescriptor() {
		String text;
		
		// An invalid pattern makes the DecimalFormat constructor throw IllegalArgumentException.
		text = NbBundle.getMessage( PercentUnitDescriptor.class, "TXT_PERCENT_UNIT_DESCRIPTOR_FORMAT" );
		format = new DecimalFormat(text);
		
		quantityName = NbBundle.getMessage( PercentUnitDescriptor.class, "TXT_PERCENT_QTY_NAME" );
		unitAbbreviation = NbBundle.getMessage( PercentUnitDescriptor.class, "TXT_PERCENT_UNIT_ABBREVIATION" );
		unitName = NbBundle.getMessage( PercentUnitDescriptor.class, "TXT_PERCENT_UNIT_NAME" );
		
		text = NbBundle.getMessage( PercentUnitDescriptor.class, "TXT_PERCENT_PREFERRED_MAX" );
		// The value is parsed as a double, so non-numeric text fails the constructor.
		preferredMax = Double.parseDouble(text);
		
		text = NbBundle.getMessage( PercentUnitDescriptor.class, "TXT_PERCENT_PREFERRED_MIN" );
		preferredMin = Double.parseDouble(text);
	}
}
