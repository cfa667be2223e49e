/*
 * Describes the Raman unit. All display text, the DecimalFormat pattern and the preferred bounds
 * come from the package resource bundle; they are read once in the constructor and kept in fields
 * inherited from UnitDescriptor.
 */
package com.ralvadex.oceanview.driverlayer.data.named.unit;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.text.DecimalFormat;

import org.openide.util.NbBundle;

public class RamanUnitDescriptor extends UnitDescriptor {
	public RamanUnitDescriptor() {
		String text;
		
		// A bad pattern stops construction with IllegalArgumentException.
		text = NbBundle.getMessage( RamanUnitDescriptor.class, "TXT_RAMAN_UNIT_DESCRIPTOR_FORMAT" );
		format = new DecimalFormat(text);
		
		quantityName = NbBundle.getMessage( RamanUnitDescriptor.class, "TXT_RAMAN_QTY_NAME" );
		unitAbbreviation = NbBundle.getMessage( RamanUnitDescriptor.class, "TXT_RAMAN_UNIT_ABBREVIATION" );
		unitName = NbBundle.getMessage( RamanUnitDescriptor.class, "TXT_RAMAN_UNIT_NAME" );
		
		text = NbBundle.getMessage( RamanUnitDescriptor.class, "TXT_RAMAN_PREFERRED_MAX" );
		// The bound strings must be numeric, or parsing fails.
		preferredMax = Double.parseDouble(text);
		
		text = NbBundle.getMessage( RamanUnitDescriptor.class, "TXT_RAMAN_PREFERRED_MIN" );
		preferredMin = Double.parseDouble(text);
	}
}
