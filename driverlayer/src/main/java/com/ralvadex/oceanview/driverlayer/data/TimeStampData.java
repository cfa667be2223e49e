package com.ralvadex.oceanview.driverlayer.data;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.named.Counts;
import com.ralvadex.oceanview.driverlayer.data.named.TimestampArray;
import com.ralvadex.oceanview.driverlayer.interfaces.MultiArrayDataType;

/**
 * Concrete sub-class of Data specifically for holding Time,Counts pairs.
 * 
 *
 */
public class TimeStampData extends Data implements MultiArrayDataType {

	/**
	 * Constructs a TimeStampData object.
	 * 
	 * @param timeStampArray
	 * @param timeValues
	 * @param counts
	 * @param legitimateNumberBins
	 */
	public TimeStampData(Timestamp[] timeStampArray, double[] timeValues,
			double[] counts, int legitimateNumberBins) {
		// The object's own timestamp is the first element. An empty array throws
		// ArrayIndexOutOfBoundsException, and a null array throws NullPointerException, before any
		// field is set.
		super(timeStampArray[0]);
		// This is not checked against the array lengths. For example, arrays of 100 with
		// legitimateNumberBins 40 give a buffer size of 40.
		this.size = legitimateNumberBins;
		this.counts = new Counts(counts);
		this.times = new TimestampArray(timeStampArray, timeValues);
	}

	/**
	 * Treats every timestamp as a legitimate bin, so 100 timestamps give a buffer size of 100.
	 */
	public TimeStampData(Timestamp[] timeStampArray, double[] timeValues,double[] counts) {
		this(timeStampArray, timeValues, counts, timeStampArray.length);
	}
	
	
	



	/**
	 * Gets the number of contained named quantities.  A named quantity may represent a single string but that string
	 * may in fact contain the content of a larger structure (e.g., an array) that has be serialized.
	 * 
	 * @return Return the number of contained named quantities.
	 */
	public int getNumberOfNamedQuantities() {
		// There are two quantities, times first and counts second. This order must match
		// getNamedQuantity and getNamedQuantities.
		return 2;
	}

	
	/**
	 * Gets the requested named quantity.
	 * 
	 * @param index The index [0, getNumberOfNamedQuantities()-1] of the Named quantity to return.
	 * @return The requested existing Named quantity.
	 * @throws IllegalArgumentException if the given index is out of bounds.
	 */
	public NamedQuantity getNamedQuantity(int index) {
		// Index 0 is times and index 1 is counts. XYDoubleArrayDataAdapter takes index 0 as X and
		// index 1 as Y.
		if (index == 0) 
			return times;
		if (index == 1) 
			return counts;
		throw new IllegalArgumentException("No named quantity at index "+index);
	}

	
	private Counts counts = null;
	private TimestampArray times = null;
	private int size;
	
	

	/**
	 * Returns the available named quantities.
	 *
	 * @return The available NamedQuantities.
	 */
	public NamedQuantity[] getNamedQuantities() {
		// The order must stay the same as in getNamedQuantity: times, then counts.
		return new NamedQuantity[]{times,counts};
	}		
	
	/**
	 * Gets the preferred display method.
	 * 
	 * @return Return the preferred display method for display this item.
	 */
	public DisplayMethod getPreferredDisplayMethod() {
		return DisplayMethod.STRIP_CHART_DISPLAY;
	}

	
	/**
	 * Returns the buffer size needed to supply enough history for one screenful of this data type in the current display.
	 * 
	 * @return Current, relevant buffer size.
	 */
	public int getBufferSize() {
		return this.size;
	}
}
