/*
 * Builds the descriptor for relative values by reading its pattern, names and preferred bounds
 * from the bundle under keys prefixed TXT_RELATIVE.
 */
package com.ralvadex.oceanview.driverlayer.data.named.unit;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.text.DecimalFormat;

import org.openide.util.NbBundle;

public class RelativeUnitDescriptor extends UnitDescriptor {
	public RelativeUnitDescriptor() {
		String text;
		
		// CountsUnitDescriptor.class only selects which package bundle to search, and here that is
		// this package's bundle.
		text = NbBundle.getMessage( CountsUnitDescriptor.class, "TXT_RELATIVE_UNIT_DESCRIPTOR_FORMAT" );
		format = new DecimalFormat(text);
		
		quantityName = NbBundle.getMessage( CountsUnitDescriptor.class, "TXT_RELATIVE_QTY_NAME" );
		unitAbbreviation = NbBundle.getMessage( CountsUnitDescriptor.class, "TXT_RELATIVE_UNIT_ABBREVIATION" );
		unitName = NbBundle.getMessage( CountsUnitDescriptor.class, "TXT_RELATIVE_UNIT_NAME" );
		
		text = NbBundle.getMessage( CountsUnitDescriptor.class, "TXT_RELATIVE_PREFERRED_MAX" );
		// Each bound is parsed on its own, so the bundle alone decides the range, and a
		// non-numeric entry fails construction.
		preferredMax = Double.parseDouble(text);
		
		text = NbBundle.getMessage( CountsUnitDescriptor.class, "TXT_RELATIVE_PREFERRED_MIN" );
		preferredMin = Double.parseDouble(text);
	}
}
