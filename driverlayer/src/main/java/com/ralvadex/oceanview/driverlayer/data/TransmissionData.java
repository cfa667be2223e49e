package com.ralvadex.oceanview.driverlayer.data;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.named.Transmission;
import com.ralvadex.oceanview.driverlayer.data.named.Wavelengths;
import com.ralvadex.oceanview.driverlayer.interfaces.MultiArrayDataType;

/**
 * Concrete sub-class of Data specifically for holding Wavelength versus Transmission data tuples.
 * 
 *
 */
public class TransmissionData extends Data implements MultiArrayDataType {
	
	
	/**
	 * Instantiates a TransmissionData instance.
	 * 
	 * @param wavelengths
	 * @param transmissions
	 * @param timeStamp
	 */
	public TransmissionData(double[] wavelengths, double[] transmissions,Timestamp timeStamp) {
		super(timeStamp);
		// The size comes from the wavelengths alone. The length of transmissions is not compared
		// with it, and null wavelengths throw NullPointerException here.
		this.size = wavelengths.length;
		this.wavelengths = new Wavelengths(wavelengths);
		// Despite its name, the counts field holds the Transmission quantity.
		this.counts = new Transmission(transmissions);
	}
	
	
	/**
	 * Gets the number of contained named quantities.  A named quantity may represent a single string but that string
	 * may in fact contain the content of a larger structure (e.g., an array) that has be serialized.
	 * 
	 * @return Return the number of contained named quantities.
	 */
	public int getNumberOfNamedQuantities() {
		// There are two quantities, wavelengths at index 0 and transmission at index 1. This order
		// must match getNamedQuantity and getNamedQuantities.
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
		// Index 0 is wavelengths and index 1 is transmission. XYDoubleArrayDataAdapter reads them
		// as X and Y.
		if (index == 0) 
			return wavelengths;
		if (index == 1) 
			return counts;
		throw new IllegalArgumentException("No named quantity at index "+index);
	}

	
	private Wavelengths wavelengths = null;
	private Transmission counts = null;
	private int size;
	

	/**
	 * Returns the available named quantities.
	 *
	 * @return The available NamedQuantities.
	 */
	public NamedQuantity[] getNamedQuantities() {
		// The order must stay the same as in getNamedQuantity: wavelengths, then transmission.
		return new NamedQuantity[]{wavelengths,counts};
	}		
	
	/**
	 * Gets the preferred display method.
	 * 
	 * @return Return the preferred display method for display this item.
	 */
	public DisplayMethod getPreferredDisplayMethod() {
		return DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY;
	}

	
	/**
	 * Returns the buffer size needed to supply enough history for one screenful of this data type in the current display.
	 * 
	 * @return Current, relevant buffer size.
	 */
	public int getBufferSize() {
		// Equals the number of wavelengths given to the constructor. For example, 2048 wavelengths
		// give 2048.
		return this.size;
	}
}
