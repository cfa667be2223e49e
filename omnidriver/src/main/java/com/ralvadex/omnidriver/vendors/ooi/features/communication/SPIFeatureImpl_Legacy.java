/*
 * Replaces both device queries with fixed counts, so initialize in SPIFeatureImpl builds
 * chipSelectCount as {1} without asking the device: one bus with one chip select. Transfers still
 * go through the protocol lookup and spiDuplex.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.communication;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public class SPIFeatureImpl_Legacy extends SPIFeatureImpl {

	protected final static int NUMBER_OF_SPI_BUSES = 1;
	protected final static int NUMBER_OF_CHIP_SELECTS = 1;
	
	/** 
	 * Constructor.
	 */
	public SPIFeatureImpl_Legacy(Module moduleDescriptor, Object synchObject, ProtocolHelper[] helpers) {
		super(moduleDescriptor, synchObject, helpers);
	}

	@Override
	public int getNumberOfSPIBuses(Protocol proto, Bus bus) throws FeatureException {
		return NUMBER_OF_SPI_BUSES;
	}
	
	@Override
	public int getNumberOfSPIChipSelects(Protocol proto, Bus bus, int spiIndex) throws FeatureException {
		// Any index other than 0 gets zero chip selects; initialize only asks for index 0 because
		// the bus count is 1.
		if (spiIndex != 0)
			return 0;
		return NUMBER_OF_CHIP_SELECTS;
	}

}
