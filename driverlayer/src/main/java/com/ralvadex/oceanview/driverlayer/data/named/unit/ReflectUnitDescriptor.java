/*
 * Builds the Reflect unit descriptor from bundle entries prefixed TXT_REFLECT, which give its
 * number pattern, names and preferred display range.
 */
package com.ralvadex.oceanview.driverlayer.data.named.unit;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.text.DecimalFormat;

import org.openide.util.NbBundle;

public class ReflectUnitDescriptor extends UnitDescriptor {
	public ReflectUnitDescriptor() {
		String text;
		
		// The lookups name CountsUnitDescriptor.class. Because that class is in this package, its
		// bundle is the one where these keys must live.
		text = NbBundle.getMessage( CountsUnitDescriptor.class, "TXT_REFLECT_UNIT_DESCRIPTOR_FORMAT" );
		format = new DecimalFormat(text);
		
		quantityName = NbBundle.getMessage( CountsUnitDescriptor.class, "TXT_REFLECT_QTY_NAME" );
		unitAbbreviation = NbBundle.getMessage( CountsUnitDescriptor.class, "TXT_REFLECT_UNIT_ABBREVIATION" );
		unitName = NbBundle.getMessage( CountsUnitDescriptor.class, "TXT_REFLECT_UNIT_NAME" );
		
		text = NbBundle.getMessage( CountsUnitDescriptor.class, "TXT_REFLECT_PREFERRED_MAX" );
		// Parsing fails with NumberFormatException if an entry is not a number, so the bundle must
		// hold plain numeric text.
		preferredMax = Double.parseDouble(text);
		
		text = NbBundle.getMessage( CountsUnitDescriptor.class, "TXT_REFLECT_PREFERRED_MIN" );
		preferredMin = Double.parseDouble(text);
	}
}
