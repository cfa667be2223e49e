/*
 * Describes points in time. Values are formatted as dates with a bundled SimpleDateFormat pattern,
 * and the preferred range is a one-minute window that starts when the descriptor is created.
 */
package com.ralvadex.oceanview.driverlayer.data.named.unit;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.openide.util.NbBundle;

public class TimeUnitDescriptor extends UnitDescriptor {
	
	public TimeUnitDescriptor(){
		String text;
		
		text = NbBundle.getMessage( TimeUnitDescriptor.class, "TXT_TIME_UNIT_DESCRIPTOR_FORMAT" );
		// This is a date pattern instead of a number pattern, so the inherited format field must
		// be typed to accept both DecimalFormat and SimpleDateFormat.
		format = new SimpleDateFormat(text);
				
		quantityName = NbBundle.getMessage( TimeUnitDescriptor.class, "TXT_TIME_QTY_NAME" );
		unitAbbreviation = NbBundle.getMessage( TimeUnitDescriptor.class, "TXT_TIME_UNIT_ABBREVIATION" );
		unitName = NbBundle.getMessage( TimeUnitDescriptor.class, "TXT_TIME_UNIT_NAME" );
		
		// Times are in milliseconds since the epoch. For example, an object created at 1,000,000
		// ms gets a maximum of 1,060,000, and the minimum comes from a second clock call, so it
		// can be a few milliseconds later than 1,000,000.
		preferredMax = System.currentTimeMillis()+60000;
		preferredMin = System.currentTimeMillis();
	}
		
	protected DateFormat dateFormat;
}
