package com.ralvadex.oceanview.driverlayer.data.named.unit;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.text.DecimalFormat;

/**
 * A unit whose value is the text held in string rather than a number. Formatting, format changes
 * and preferred bounds all bypass the numeric machinery.
 */
public class TextStringUnitDescriptor extends UnitDescriptor {
	public TextStringUnitDescriptor() {
		format = new DecimalFormat(); // Not used
		// Names are empty rather than read from a bundle, so no bundle keys are needed for this
		// unit.
		quantityName = "";
		unitAbbreviation = "";
		unitName = "";
	}

	/**
	 * This returns the string as its formatted value, because the text string is the actual value.
	 *
	 * @param value		Ignored.
	 * 
	 * @return				Returns the string value.
	 */
	public String format( double value ) {
		// Every format overload ignores its argument and returns the text, which stays "" until
		// string is assigned.
		return string;
	}
	
	/**
	 * This returns the string
	 *   @see UnitDescriptor#format
	 */
	public String format( Object value ) {
		return string;
	}
	
	/**
	 * This returns the string
	 *   @see UnitDescriptor#format
	 */
	public String format( long value ) {
		return string;
	}
	
	/**
	 * This is ignored.
	 *   @see UnitDescriptor#setFormat
	 */
	public void setFormat( DecimalFormat newFormat ) {}
	
	/**
	 * This returns the length of the string.
	 *   @see UnitDescriptor#getPreferredBoundMax
	 */
	public double getPreferredBoundMax() { return string.length(); }
	
	/**
	 * This returns the length of the string.
	 *   @see UnitDescriptor#getPreferredBoundMin
	 */
	public double getPreferredBoundMin() { return string.length(); }

	/**
	 * This has no effect.
	 *   @see UnitDescriptor#setPreferredBoundMax
	 */
	public void setPreferredBoundMax( double newPrefMax ) {}

	/**
	 * This has no effect.
	 *   @see UnitDescriptor#setPreferredBoundMin
	 */
	public void setPreferredBoundMin( double newPrefMin ) {}	
	
	/**
	 * The text returned as the formatted value; its length is reported as the preferred bounds.
	 */
	protected String string = "";
}
