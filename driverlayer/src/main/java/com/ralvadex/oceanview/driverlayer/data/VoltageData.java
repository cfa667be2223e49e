package com.ralvadex.oceanview.driverlayer.data;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.named.Voltage;
import com.ralvadex.oceanview.driverlayer.interfaces.ScalarDataType;

/**
 * Concrete sub-class of Data specifically for holding scalar (i.e. not array) voltage data.
 * 
 *
 */
public class VoltageData extends Data implements ScalarDataType {


	/**
	 * Holds a single voltage reading at the given timestamp. The value is kept only in the Voltage
	 * quantity.
	 */
	public VoltageData(double value, Timestamp ts) {
		super(ts);

		voltageNamedQuantity = new Voltage(value);
	}

	



	/**
	 * Gets the number of contained named quantities.  A named quantity may represent a single string but that string
	 * may in fact contain the content of a larger structure (e.g., an array) that has be serialized.
	 * 
	 * @return Return the number of contained named quantities.
	 */
	public int getNumberOfNamedQuantities() {
		// Always 1, so XYDoubleArrayDataAdapter.create returns null for voltage data.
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
			return voltageNamedQuantity;
		throw new IllegalArgumentException("No named quantity at index "+index);
	}

	
	private Voltage voltageNamedQuantity = null;
	

	/**
	 * Returns the available named quantities.
	 *
	 * @return The available NamedQuantities.
	 */
	public NamedQuantity[] getNamedQuantities() {
		// A new array is built on each call, but it holds the same Voltage instance every time.
		return new NamedQuantity[]{voltageNamedQuantity};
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
		// Single-value display needs only the latest reading.
		return 1;
	}


}
