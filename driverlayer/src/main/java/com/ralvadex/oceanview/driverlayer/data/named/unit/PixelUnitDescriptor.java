/*
 * Describes the pixel unit with text taken from the resource bundle. It reads the pattern for
 * formatting values, the quantity and unit names, and the abbreviation, and parses the preferred
 * range from text.
 */
package com.ralvadex.oceanview.driverlayer.data.named.unit;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.text.DecimalFormat;

import org.openide.util.NbBundle;

public class PixelUnitDescriptor extends UnitDescriptor {
	public PixelUnitDescriptor() {
		String text;
		
		// Keys are looked up in the bundle of this class's package.
		text = NbBundle.getMessage( PixelUnitDescriptor.class, "TXT_PIXEL_UNIT_DESCRIPTOR_FORMAT" );
		format = new DecimalFormat(text);
		
		quantityName = NbBundle.getMessage( PixelUnitDescriptor.class, "TXT_PIXEL_QTY_NAME" );
		unitAbbreviation = NbBundle.getMessage( PixelUnitDescriptor.class, "TXT_PIXEL_UNIT_ABBREVIATION" );
		unitName = NbBundle.getMessage( PixelUnitDescriptor.class, "TXT_PIXEL_UNIT_NAME" );
		
		text = NbBundle.getMessage( PixelUnitDescriptor.class, "TXT_PIXEL_PREFERRED_MAX" );
		// The maximum and minimum are read separately, and no order between them is enforced here,
		// so the bundle values are taken as they are.
		preferredMax = Double.parseDouble(text);
		
		text = NbBundle.getMessage( PixelUnitDescriptor.class, "TXT_PIXEL_PREFERRED_MIN" );
		preferredMin = Double.parseDouble(text);
	}
}
