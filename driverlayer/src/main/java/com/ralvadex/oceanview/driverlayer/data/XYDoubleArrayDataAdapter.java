package com.ralvadex.oceanview.driverlayer.data;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.DoubleArrayProvider;

/**
 * Wraps a Data whose first two named quantities both provide double arrays. Index 0 serves as X
 * and index 1 as Y.
 */
public class XYDoubleArrayDataAdapter {
	
	/**
	 * Construct an XYDoubleArrayDataAdapter specialization of a Data instance.
	 * 
	 * @param quantities
	 * @param data
	 */
	protected XYDoubleArrayDataAdapter(DoubleArrayProvider[] quantities, Data data) {
		this.quantities = quantities;
		this.basis = data;
	}


	/**
	 * Gets the values of the given dimension as a double array.
	 * 
	 * @param index
	 * @return
	 */
	public double[] getValuesAsDoubleArray(int index) {
		// The array always has length 2, so any index other than 0 or 1 throws
		// ArrayIndexOutOfBoundsException.
		return this.quantities[index].getAsDoubleArray();
	}

	
	/**
	 * Gets the Nth quantity.
	 * 
	 * @param index
	 * @return
	 * @throws IllegalArgumentException if the given index is out of bounds.
	 */
	public NamedQuantity getNamedQuantity(int index) {
		// Delegates to the Data, so it can reach indexes beyond 1 that getValuesAsDoubleArray
		// cannot.
		return this.basis.getNamedQuantity(index);
	}

	
	/**
	 * Returns the underlying Data instance associated with this adapter.
	 * 
	 * @return The underlying Data instance associated with this adapter.
	 */
	public Data getData() {
		return this.basis;
	}
	

	/**
	 * Factory method that will construct a stand-alone XYDoubleArrayDataAdapter if the given Data instance
	 * supports the DoubleArrayProvider, null otherwise.
	 *  
	 * @param data
	 * @return Returns an XYDoubleArrayDataAdapter instance if the given Data instance
	 * 		supports the DoubleArrayProvider, null otherwise.
	 */
	public static XYDoubleArrayDataAdapter create(Data data) {
		if (null == data)
			return null;
		int quantCount = data.getNumberOfNamedQuantities();
		// Scalar and string data, with count 1, end here.
		if (quantCount < 2)
			return null;
		NamedQuantity[] quants = data.getNamedQuantities();
		// The declared count must equal the array length, or no adapter is made.
		if (null == quants || quantCount != quants.length)
			return null;
		// Only the first two quantities are checked. A Data with three quantities whose third is
		// not a DoubleArrayProvider still gets an adapter.
		DoubleArrayProvider[] dap = new DoubleArrayProvider[2];
		for (int i = 0; i < dap.length; i++) {
			if (false == quants[i] instanceof DoubleArrayProvider)
				return null;
			dap[i] = (DoubleArrayProvider)quants[i];
		}
		return new XYDoubleArrayDataAdapter(dap, data);
	}

	
	
	protected DoubleArrayProvider[] quantities;
	protected Data basis;
}
