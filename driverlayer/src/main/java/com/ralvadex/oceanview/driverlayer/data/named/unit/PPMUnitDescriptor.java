/*
 * Builds the descriptor for the PPM unit from localized resource text: a DecimalFormat pattern,
 * three display strings, and a preferred minimum and maximum.
 */
package com.ralvadex.oceanview.driverlayer.data.named.unit;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.text.DecimalFormat;

import org.openide.util.NbBundle;

public class PPMUnitDescriptor extends UnitDescriptor {
	public PPMUnitDescriptor() {
		String text;
		
		// A missing key makes NbBundle.getMessage throw MissingResourceException, so every key
		// used here must exist in the bundle.
		text = NbBundle.getMessage( PPMUnitDescriptor.class, "TXT_PPM_UNIT_DESCRIPTOR_FORMAT" );
		format = new DecimalFormat(text);
		
		quantityName = NbBundle.getMessage( PPMUnitDescriptor.class, "TXT_PPM_QTY_NAME" );
		unitAbbreviation = NbBundle.getMessage( PPMUnitDescriptor.class, "TXT_PPM_UNIT_ABBREVIATION" );
		unitName = NbBundle.getMessage( PPMUnitDescriptor.class, "TXT_PPM_UNIT_NAME" );

		text = NbBundle.getMessage( PPMUnitDescriptor.class, "TXT_PPM_PREFERRED_MAX" );
		// The bounds are stored as text in the bundle and parsed into doubles here.
		preferredMax = Double.parseDouble(text);
		
		text = NbBundle.getMessage( PPMUnitDescriptor.class, "TXT_PPM_PREFERRED_MIN" );
		preferredMin = Double.parseDouble(text);
	}
}
