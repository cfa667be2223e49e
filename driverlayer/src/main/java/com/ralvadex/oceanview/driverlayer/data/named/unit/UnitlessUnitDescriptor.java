/*
 * Describes values with no unit. Like the other descriptors here, it reads a number pattern, names
 * and a preferred range from the package bundle, using keys prefixed TXT_UNITLESS.
 */
package com.ralvadex.oceanview.driverlayer.data.named.unit;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.text.DecimalFormat;

import org.openide.util.NbBundle;

public class UnitlessUnitDescriptor extends UnitDescriptor {
	public UnitlessUnitDescriptor() {
		String text;
		
		// The bundled pattern decides how values are rendered, for example how many decimal places
		// are shown.
		text = NbBundle.getMessage( UnitlessUnitDescriptor.class, "TXT_UNITLESS_UNIT_DESCRIPTOR_FORMAT" );
		format = new DecimalFormat(text);
		
		quantityName = NbBundle.getMessage( UnitlessUnitDescriptor.class, "TXT_UNITLESS_QTY_NAME" );
		unitAbbreviation = NbBundle.getMessage( UnitlessUnitDescriptor.class, "TXT_UNITLESS_UNIT_ABBREVIATION" );
		unitName = NbBundle.getMessage( UnitlessUnitDescriptor.class, "TXT_UNITLESS_UNIT_NAME" );

		text = NbBundle.getMessage( UnitlessUnitDescriptor.class, "TXT_UNITLESS_PREFERRED_MAX" );
		// The bounds are parsed as doubles, so the bundle must hold numbers, and any other text
		// fails construction.
		preferredMax = Double.parseDouble(text);
		
		text = NbBundle.getMessage( UnitlessUnitDescriptor.class, "TXT_UNITLESS_PREFERRED_MIN" );
		preferredMin = Double.parseDouble(text);
	}
}
