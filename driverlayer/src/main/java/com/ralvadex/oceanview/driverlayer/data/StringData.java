package com.ralvadex.oceanview.driverlayer.data;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.named.TextString;

/**
 * Data subclass to hold general string data (as a NamedQuantity).
 * 
 *
 */
public class StringData extends Data {
	
	/**
	 * Constructs an object to hold the given string.
	 * 
	 * @param name A string.
	 */
	public StringData(String name,Timestamp ts) {
		// The caller's string goes into a single TextString quantity, so index 0 is the only index
		// this object answers to.
		super(ts);
		this.textStringNamedQuantity = new TextString(name);
	}





	/**
	 * Gets the number of contained named quantities.  A named quantity may represent a single string but that string
	 * may in fact contain the content of a larger structure (e.g., an array) that has be serialized.
	 * 
	 * @return Return the number of contained named quantities.
	 */
	public int getNumberOfNamedQuantities() {
		// Always 1, matching the one-element array from getNamedQuantities.
		// XYDoubleArrayDataAdapter.create returns null for fewer than two quantities, so string
		// data never gets that adapter.
		return 1;
	}

	
	/**
	 * Gets the requested named quantity.
	 * 
	 * @param index The index [0, getNumberOfNamedQuantities()-1] of the Named quantity to return.
	 * @return The requested existing Named quantity.
	 * @throws IllegalArgumentException if the given index is out of bounds.
	 */
	public NamedQuantity getNamedQuantity(int index) {
		// Only index 0 is valid. Any other index, negative ones included, throws
		// IllegalArgumentException.
		if (index == 0) 
			return textStringNamedQuantity;
		throw new IllegalArgumentException("No named quantity at index "+index);
	}

	
	private TextString textStringNamedQuantity = null;
	

	/**
	 * Returns the available named quantities.
	 *
	 * @return The available NamedQuantities.
	 */
	public NamedQuantity[] getNamedQuantities() {
		// A new array is built on each call, so a caller can change the array without affecting
		// this object. The quantity inside it is shared.
		return new NamedQuantity[]{textStringNamedQuantity};
	}		
	
	/**
	 * Gets the preferred display method.
	 * 
	 * @return Return the preferred display method for display this item.
	 */
	public DisplayMethod getPreferredDisplayMethod() {
		return DisplayMethod.SINGLE_VALUE_DISPLAY;
	}

	
	/**
	 * Returns the buffer size needed to supply enough history for one screenful of this data type in the current display.
	 * 
	 * @return Current, relevant buffer size.
	 */
	public int getBufferSize() {
		return 1;
	}
}
