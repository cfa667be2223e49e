/*
 * Holds a Raman spectrum, Raman shift values paired with counts, plus a timestamp, for display as
 * a two-dimensional graph. One constructor builds Counts from the array alone, and the other also
 * passes a minimum and a maximum count. The shifts sit at index 0 and the counts at index 1. The
 * buffer size is the length of the shift array.
 */
package com.ralvadex.oceanview.driverlayer.data;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.named.Counts;
import com.ralvadex.oceanview.driverlayer.data.named.RamanShifts;
import com.ralvadex.oceanview.driverlayer.interfaces.MultiArrayDataType;

import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;

public class RamanData extends Data implements LookupListener, MultiArrayDataType {

	/**
	 * Though named wavelengths, this field holds the RamanShifts built from the first constructor
	 * array.
	 */
	private RamanShifts wavelengths = null;
	private Counts counts = null;
	private int size;

	// constructors
	public RamanData(double[] wavelengths, double[] counts, Timestamp timestamp) {
		super(timestamp);
		size = wavelengths.length;
		this.wavelengths = new RamanShifts(wavelengths);
		this.counts = new Counts(counts);
	}

	/**
	 * Works like the first constructor, except that Counts also receives minCounts and maxCounts;
	 * size is still set from the length of the shift array.
	 */
	public RamanData(double[] wavelengths, double[] counts, double minCounts, double maxCounts, Timestamp timestamp) {
		super(timestamp);
		size = wavelengths.length;
		this.wavelengths = new RamanShifts(wavelengths);
		this.counts = new Counts(counts, minCounts, maxCounts);
	}

	// methods required by the Data abstract class
	public int getNumberOfNamedQuantities() {
		return 2;
	}

	public NamedQuantity getNamedQuantity(int index) {
		// Any index other than 0 or 1 throws IllegalArgumentException, so callers should loop up
		// to getNumberOfNamedQuantities.
		if (index == 0)
			return wavelengths;
		else if (index == 1)
			return counts;
		else
			throw new IllegalArgumentException("No named quantity at index " + index);
	}

	public NamedQuantity[] getNamedQuantities() {
		return new NamedQuantity[] { wavelengths, counts };
	}

	public DisplayMethod getPreferredDisplayMethod() {
		return DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY;
	}

	public int getBufferSize() {
		return size;
	}

	public void resultChanged(LookupEvent event) {
		
	}
}
