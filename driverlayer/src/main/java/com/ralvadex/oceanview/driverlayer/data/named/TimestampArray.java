package com.ralvadex.oceanview.driverlayer.data.named;

import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.data.named.unit.TimeUnitDescriptor;

/**
 * This class represents an array of timestamps
 * The conventional unit descriptor is defined by the {@link TimeUnitDescriptor}.
 */

public class TimestampArray extends NamedQuantity.Template<Timestamp[]> {
	/**
	 * Stored as given beside the timestamps; nothing checks that the two arrays match in length or
	 * that either is non-null.
	 */
	protected double[] approximateTimestamps;

	public TimestampArray(Timestamp[] time, double[] approx) {
		super(time);
		approximateTimestamps = approx;
		unitDescriptor = new TimeUnitDescriptor();
	}

	public Timestamp[] getTimestamps() {
		return value;
	}

	/**
	 * Returns the field itself, so writes into it change this object.
	 */
	public double[] getApproximateTimestamps() {
		return approximateTimestamps;
	}
}
