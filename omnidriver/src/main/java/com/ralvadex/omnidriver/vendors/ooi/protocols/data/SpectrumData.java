/*
 * Holds spectral intensities as a DoubleArray and adds nothing beyond its constructor.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.data;

import com.ralvadex.omnidriver.common.data.DoubleArray;

public class SpectrumData extends DoubleArray {

	public SpectrumData(double[] intensities) {
		super(intensities);
	}
}
