/*
 * Builds the Transmit unit descriptor from TXT_TRANSMIT bundle entries: a DecimalFormat pattern,
 * three display strings, and a preferred range parsed from text.
 */
package com.ralvadex.oceanview.driverlayer.data.named.unit;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.text.DecimalFormat;

import org.openide.util.NbBundle;

public class TransmitUnitDescriptor extends UnitDescriptor {
	public TransmitUnitDescriptor() {
		String text;
		
		// The lookups go through CountsUnitDescriptor.class, a class in this same package, so they
		// read this package's bundle.
		text = NbBundle.getMessage( CountsUnitDescriptor.class, "TXT_TRANSMIT_UNIT_DESCRIPTOR_FORMAT" );
		format = new DecimalFormat(text);
		
		quantityName = NbBundle.getMessage( CountsUnitDescriptor.class, "TXT_TRANSMIT_QTY_NAME" );
		unitAbbreviation = NbBundle.getMessage( CountsUnitDescriptor.class, "TXT_TRANSMIT_UNIT_ABBREVIATION" );
		unitName = NbBundle.getMessage( CountsUnitDescriptor.class, "TXT_TRANSMIT_UNIT_NAME" );
		
		text = NbBundle.getMessage( CountsUnitDescriptor.class, "TXT_TRANSMIT_PREFERRED_MAX" );
		// Each bound must be numeric text; otherwise Double.parseDouble throws
		// NumberFormatException and no descriptor is created.
		preferredMax = Double.parseDouble(text);
		
		text = NbBundle.getMessage( CountsUnitDescriptor.class, "TXT_TRANSMIT_PREFERRED_MIN" );
		preferredMin = Double.parseDouble(text);
	}
}
