/*
 * Fills the inherited fields of UnitDescriptor for partial pressure. Every value comes from this
 * package's resource bundle, looked up by keys with the TXT_PARTIAL_PRESSURE prefix.
 */
package com.ralvadex.oceanview.driverlayer.data.named.unit;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.text.DecimalFormat;

import org.openide.util.NbBundle;

public class PartialPressureUnitDescriptor extends UnitDescriptor {
	public PartialPressureUnitDescriptor() {
		String text;
		
		// The bundle text is a DecimalFormat pattern, so formatting rules such as the number of
		// decimal places are set there.
		text = NbBundle.getMessage( PartialPressureUnitDescriptor.class, "TXT_PARTIAL_PRESSURE_UNIT_DESCRIPTOR_FORMAT" );
		format = new DecimalFormat(text);
		
		quantityName = NbBundle.getMessage( PartialPressureUnitDescriptor.class, "TXT_PARTIAL_PRESSURE_QTY_NAME" );
		unitAbbreviation = NbBundle.getMessage( PartialPressureUnitDescriptor.class, "TXT_PARTIAL_PRESSURE_UNIT_ABBREVIATION" );
		unitName = NbBundle.getMessage( PartialPressureUnitDescriptor.class, "TXT_PARTIAL_PRESSURE_UNIT_NAME" );

		text = NbBundle.getMessage( PartialPressureUnitDescriptor.class, "TXT_PARTIAL_PRESSURE_PREFERRED_MAX" );
		// Double.parseDouble rejects an empty or non-numeric entry with NumberFormatException, so
		// both bounds must be written as numbers.
		preferredMax = Double.parseDouble(text);
		
		text = NbBundle.getMessage( PartialPressureUnitDescriptor.class, "TXT_PARTIAL_PRESSURE_PREFERRED_MIN" );
		preferredMin = Double.parseDouble(text);
	}
}
